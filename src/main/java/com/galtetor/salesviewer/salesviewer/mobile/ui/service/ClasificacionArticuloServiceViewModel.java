/*
 * Loads the list returned by findAllBySortName and exposes it to observers as clasificaciones.
 * initialize builds a new Retrofit client on url plus /api/, so setUrl must be called first. The
 * result arrives asynchronously, and a failure is only logged, so the previous value stays in
 * place.
 */
package com.galtetor.salesviewer.salesviewer.mobile.ui.service;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galtetor.salesviewer.salesviewer.mobile.model.ClasificacionModel;
import com.galtetor.salesviewer.salesviewer.mobile.runtime.ClasificacionHttpRuntime;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ClasificacionArticuloServiceViewModel extends ViewModel {

    private final MutableLiveData<List<ClasificacionModel>> clasificaciones = new MutableLiveData<List<ClasificacionModel>>();
    private String url;

    public ClasificacionArticuloServiceViewModel() {

    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public MutableLiveData<List<ClasificacionModel>> getClasificaciones() {
        return clasificaciones;
    }

    public void initialize(){
        // getUrl() is dereferenced by concat, so a null url throws NullPointerException here
        // before any request is built.
        Retrofit client = new Retrofit.Builder()
                .baseUrl(this.getUrl().concat("/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ClasificacionHttpRuntime clasificacionHttpRuntime = client.create(ClasificacionHttpRuntime.class);

        Call<List<ClasificacionModel>> response = clasificacionHttpRuntime.findAllBySortName();
        response.enqueue(new Callback<List<ClasificacionModel>>() {
            @Override
            public void onResponse(Call<List<ClasificacionModel>> call, Response<List<ClasificacionModel>> response) {
                // The body is published unchecked, so a non-success status, whose body is null,
                // reaches observers as a null list.
                clasificaciones.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<ClasificacionModel>> call, Throwable t) {
                // Only the stack trace text is logged and nothing is published, so observers keep
                // the last list they received.
                Log.e("ClasificacionesViewM", Log.getStackTraceString(t));
            }
        });
    }
}
