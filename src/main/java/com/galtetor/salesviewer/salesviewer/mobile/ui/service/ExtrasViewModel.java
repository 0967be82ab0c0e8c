/*
 * Fetches the list returned by findByActivo and publishes it through extras. setUrl must come
 * before initialize, because the base URL is built from it. Each initialize call creates a fresh
 * Retrofit client and sends one asynchronous request. A success replaces the published list, and a
 * failure is only logged.
 */
package com.galtetor.salesviewer.salesviewer.mobile.ui.service;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galtetor.salesviewer.salesviewer.mobile.model.ExtraModel;
import com.galtetor.salesviewer.salesviewer.mobile.runtime.ExtraHttpRuntime;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ExtrasViewModel extends ViewModel {

    private final MutableLiveData<List<ExtraModel>> extras = new MutableLiveData<>();
    private String url;

    public ExtrasViewModel(){ }

    public void setUrl(String url){
        this.url = url;
    }

    public String getUrl(){
        return this.url;
    }

    public MutableLiveData<List<ExtraModel>> getExtras() {
        return this.extras;
    }

    public void initialize(){
        // With a null url this builds the string "null/api/", which Retrofit rejects as a base
        // URL.
        Retrofit client = new Retrofit.Builder()
                .baseUrl(this.getUrl() + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ExtraHttpRuntime extrasServiceHttp = client.create(ExtraHttpRuntime.class);

        Call<List<ExtraModel>> response = extrasServiceHttp.findByActivo();
        response.enqueue(new Callback<List<ExtraModel>>() {
            @Override
            public void onResponse(Call<List<ExtraModel>> call, Response<List<ExtraModel>> response) {
                // A null body from an error status is not published.
                if (response.body() != null) extras.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<ExtraModel>> call, Throwable t) {
                // After a failure, extras keeps its previous value, which is still null if no
                // request has succeeded yet.
                Log.e("ExtraHttpServiceErr", t.getMessage(), t);
            }
        });
    }
}
