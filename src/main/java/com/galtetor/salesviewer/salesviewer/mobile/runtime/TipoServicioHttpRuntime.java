/*
 * Retrofit GET on service/tipos that returns the TipoServicioModel list sent by the server.
 */
package com.galtetor.salesviewer.salesviewer.mobile.runtime;

import com.galtetor.salesviewer.salesviewer.mobile.model.TipoServicioModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface TipoServicioHttpRuntime {

    @GET("service/tipos")
    Call<List<TipoServicioModel>> findAll();
}
