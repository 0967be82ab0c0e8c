/*
 * Two Retrofit GETs return MesaModel lists: one puts a username into service/{username}/live, the
 * other puts a boolean, written as true or false, into service/chronos/{state}.
 */
package com.galtetor.salesviewer.salesviewer.mobile.runtime;

import com.galtetor.salesviewer.salesviewer.mobile.model.MesaModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface MesaHttpRuntime {

    @GET("service/{username}/live")
    Call<List<MesaModel>> findService(@Path("username") String user);
    @GET("service/chronos/{state}")
    Call<List<MesaModel>> findAllByState(@Path("state") boolean state);
}
