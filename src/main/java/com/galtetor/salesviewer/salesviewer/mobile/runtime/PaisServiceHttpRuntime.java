/*
 * Retrofit GET on paises, with no trailing slash, whose response becomes a list of PaisModel.
 */
package com.galtetor.salesviewer.salesviewer.mobile.runtime;

import com.galtetor.salesviewer.salesviewer.mobile.model.PaisModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PaisServiceHttpRuntime {

    @GET("paises")
    Call<List<PaisModel>> findPaises();
}
