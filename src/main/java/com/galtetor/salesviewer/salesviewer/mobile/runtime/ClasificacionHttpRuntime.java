/*
 * Retrofit GET on clasificacion/catalog/ returning a list of ClasificacionModel; nothing is sent
 * until the Call is executed or enqueued.
 */
package com.galtetor.salesviewer.salesviewer.mobile.runtime;

import com.galtetor.salesviewer.salesviewer.mobile.model.ClasificacionModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ClasificacionHttpRuntime {

    @GET("clasificacion/catalog/")
    Call<List<ClasificacionModel>> findAllBySortName();
}
