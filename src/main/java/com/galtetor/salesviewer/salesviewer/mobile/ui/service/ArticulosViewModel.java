/*
 * Fetches the articles returned by findAllFacturables and publishes them through articulos, while
 * filter narrows what articulos shows by name. The first successful response is also copied into
 * temporal, and filter always searches that copy. setUrl must be called before initialize, and
 * filter only finds anything once a response has arrived.
 */
package com.galtetor.salesviewer.salesviewer.mobile.ui.service;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galtetor.salesviewer.salesviewer.mobile.model.ArticuloModel;
import com.galtetor.salesviewer.salesviewer.mobile.runtime.ArticuloHttpRuntime;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ArticulosViewModel extends ViewModel {

    private final MutableLiveData<List<ArticuloModel>> articulos = new MutableLiveData<List<ArticuloModel>>();
    private String url;
    /**
     * Unfiltered copy, filled once from the first non-null response; later responses refresh
     * articulos but leave this list unchanged.
     */
    List<ArticuloModel> temporal = new ArrayList<>();

    public ArticulosViewModel(){
    }

    public void setUrl(String url){
        this.url = url;
    }
    public String getUrl(){
        return this.url;
    }

    public MutableLiveData<List<ArticuloModel>> getArticulos() {
        return articulos;
    }

    /**
     * Case-insensitive match on the name; an empty filter restores the full list.
     */
    public void filter(String filtro){
        // filtro must be non-null. Both sides are lower-cased before contains, so "limon" keeps an
        // article named "Tarta de Limon"; before any response arrives, every non-empty filter
        // publishes an empty list.
        List<ArticuloModel> tmp = new ArrayList<>();

        if (!filtro.isEmpty()) {
            for(ArticuloModel a: temporal){
                if(a.getNombre().toLowerCase().contains(filtro.toLowerCase())){
                    tmp.add(a);
                }
            }

            articulos.setValue(tmp);
        } else
            articulos.setValue(temporal);
    }

    public void initialize(){
        // The trailing slash in /api/ is what Retrofit needs in a base URL so that relative
        // endpoint paths resolve under it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(this.getUrl() + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ArticuloHttpRuntime articuloHttpService = retrofit.create(ArticuloHttpRuntime.class);

        Call<List<ArticuloModel>> response = articuloHttpService.findAllFacturables();
        // Retrofit runs the request off the main thread and delivers this callback on the Android
        // main thread, which is why setValue is allowed inside it.
        response.enqueue(new Callback<List<ArticuloModel>>() {
            @Override
            public void onResponse(Call<List<ArticuloModel>> call, Response<List<ArticuloModel>> response) {
                // A null body from an error response is not published.
                if (response.body() != null) articulos.setValue(response.body());

                if(temporal.isEmpty() && response.body() != null)
                    temporal.addAll(response.body());
            }

            @Override
            public void onFailure(Call<List<ArticuloModel>> call, Throwable t) {
                Log.e("ArticuloHttpServiceErr", t.getMessage(), t);
            }
        });
    }
}
