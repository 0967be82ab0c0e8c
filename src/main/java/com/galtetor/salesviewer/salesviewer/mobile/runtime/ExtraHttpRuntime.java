/*
 * Retrofit GET on extras/ that returns a list of ExtraModel and takes no filter parameters.
 */
package com.galtetor.salesviewer.salesviewer.mobile.runtime;

import com.galtetor.salesviewer.salesviewer.mobile.model.ExtraModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ExtraHttpRuntime {

    @GET("extras/")
    Call<List<ExtraModel>> findByActivo();
}
