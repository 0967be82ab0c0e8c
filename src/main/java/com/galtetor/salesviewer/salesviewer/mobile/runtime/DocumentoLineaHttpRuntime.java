/*
 * Retrofit GET that fetches ServiceModel lines for one mesa, with mesaid URL-encoded into the
 * documentos/{mesaid}/servicio path.
 */
package com.galtetor.salesviewer.salesviewer.mobile.runtime;

import com.galtetor.salesviewer.salesviewer.mobile.model.ServiceModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface DocumentoLineaHttpRuntime {

    @GET("documentos/{mesaid}/servicio")
    Call<List<ServiceModel>> findByMesa(@Path("mesaid") String mesaid);
}
