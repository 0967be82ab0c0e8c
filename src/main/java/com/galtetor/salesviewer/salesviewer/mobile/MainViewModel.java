package com.galtetor.salesviewer.salesviewer.mobile;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galtetor.salesviewer.salesviewer.mobile.model.MesaModel;
import com.galtetor.salesviewer.salesviewer.mobile.runtime.MesaHttpRuntime;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Backs the tables screen: the free tables and the tables in service of the logged-in user.
 * setUrl and setCodigo must be called before initialize.
 */
public class MainViewModel extends ViewModel {

    /**
     * Each list holds the last answer and hands it again to a recreated activity.
     */
    private final MutableLiveData<List<MesaModel>> mesasLibres = new MutableLiveData<>();
    private final MutableLiveData<List<MesaModel>> mesasServicio = new MutableLiveData<>();
    private String url;
    private String codigo;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public MutableLiveData<List<MesaModel>> getMesasLibres() {
        return mesasLibres;
    }

    public MutableLiveData<List<MesaModel>> getMesasServicio() {
        return mesasServicio;
    }

    /**
     * This builds a new client on each call. Retrofit needs a base URL ending in "/", and the
     * "/api/" suffix provides it.
     */
    public void initialize() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getUrl() + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        MesaHttpRuntime mesaHttpRuntime = retrofit.create(MesaHttpRuntime.class);

        // false asks for the free tables.
        mesaHttpRuntime.findAllByState(false).enqueue(into(mesasLibres));
        // The two requests are independent, and their answers can arrive in either order.
        mesaHttpRuntime.findService(getCodigo()).enqueue(into(mesasServicio));
    }

    /**
     * Publishes the tables of an answer into one of the lists; a failure only logs and the list
     * keeps what it showed.
     */
    private Callback<List<MesaModel>> into(MutableLiveData<List<MesaModel>> mesas) {
        return new Callback<List<MesaModel>>() {
            @Override
            public void onResponse(Call<List<MesaModel>> call, Response<List<MesaModel>> response) {
                // Retrofit delivers this on the main thread on Android, so setValue is allowed. A
                // null body leaves the list as it was.
                if (response.body() != null) mesas.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<MesaModel>> call, Throwable t) {
                Log.e("MesaHttpServiceErr", t.getMessage(), t);
            }
        };
    }
}
