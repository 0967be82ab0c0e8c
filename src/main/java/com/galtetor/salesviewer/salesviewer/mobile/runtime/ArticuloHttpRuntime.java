/*
 * Retrofit GET on articulos/catalog/ whose response body is converted to a list of ArticuloModel.
 */
package com.galtetor.salesviewer.salesviewer.mobile.runtime;

import com.galtetor.salesviewer.salesviewer.mobile.model.ArticuloModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ArticuloHttpRuntime {

    @GET("articulos/catalog/")
    Call<List<ArticuloModel>> findAllFacturables();
}
