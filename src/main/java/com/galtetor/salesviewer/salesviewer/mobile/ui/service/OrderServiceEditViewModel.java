/*
 * Backs editing an order for the mesaId set earlier. initialize loads the lines stored for that
 * mesa into servicios and the service types into tipoServicios. comanda is a separate local list
 * that only add, delete_service and deleteAll change, so loaded lines and newly added lines never
 * mix. setUrl and setMesaId must both be called before initialize, because the base URL and the
 * findByMesa argument come from them.
 */
package com.galtetor.salesviewer.salesviewer.mobile.ui.service;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galtetor.salesviewer.salesviewer.mobile.model.ServiceModel;
import com.galtetor.salesviewer.salesviewer.mobile.model.TipoServicioModel;
import com.galtetor.salesviewer.salesviewer.mobile.runtime.DocumentoLineaHttpRuntime;
import com.galtetor.salesviewer.salesviewer.mobile.runtime.TipoServicioHttpRuntime;
import com.galtetor.salesviewer.salesviewer.mobile.utils.ExtrasListValidation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderServiceEditViewModel extends ViewModel {

    private final MutableLiveData<List<ServiceModel>> servicios = new MutableLiveData<List<ServiceModel>>();
    /**
     * Lines added in this session; add mutates the current list in place and then republishes it.
     */
    private final MutableLiveData<List<ServiceModel>> comanda = new MutableLiveData<List<ServiceModel>>();
    private final MutableLiveData<List<TipoServicioModel>> tipoServicios = new MutableLiveData<>();
    private String url;
    private String mesaId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMesaId() {
        return mesaId;
    }

    public void setMesaId(String mesaId) {
        this.mesaId = mesaId;
    }

    public MutableLiveData<List<ServiceModel>> getServicios() {
        return servicios;
    }

    public MutableLiveData<List<ServiceModel>> getComanda() { return this.comanda; }

    public MutableLiveData<List<TipoServicioModel>> getTipoServicios() {
        return tipoServicios;
    }

    /**
     * Merges service into an existing line when the article codes are equal and the notes and
     * guarniciones match ignoring case, and either both lines have no extras or both have extras
     * lists of equal size that ExtrasListValidation.compare accepts. Example: an existing line
     * with quantity 2 plus an add of quantity 1 with the same code, notes and garnish and no
     * extras leaves one line with quantity 3.
     */
    public void add(ServiceModel service){
        List<ServiceModel> newComanda;
        boolean isNew = true;

        newComanda = getComanda().getValue();

        if(newComanda == null){
            newComanda = new ArrayList<>();
        }

        for (int i = 0; i < newComanda.size(); i++){
            if(newComanda.get(i).getArticulo().getCodigo().equals(service.getArticulo().getCodigo())
                    && newComanda.get(i).getNotas().equalsIgnoreCase(service.getNotas())
                    && newComanda.get(i).getGuarniciones().equalsIgnoreCase(service.getGuarniciones())) {

                // An add without extras merges only into a matching line without extras.
                if (service.getExtras().isEmpty() && newComanda.get(i).getExtras().isEmpty()) {
                    newComanda.get(i).setCantidad(service.getCantidad() + (newComanda.get(i).getCantidad()));
                    isNew = false;
                } else {
                    // Reached when at least one side has extras; lists of different sizes,
                    // including empty against non-empty, never merge.
                    if (newComanda.get(i).getExtras().size() == service.getExtras().size()) {
                        boolean exist = ExtrasListValidation.compare(newComanda.get(i).getExtras(), service.getExtras());

                        if (exist) {
                            newComanda.get(i).setCantidad(service.getCantidad() + (newComanda.get(i).getCantidad()));
                            isNew = false;
                        }
                    }
                }
            }
        }

        // The service object itself is appended, so later merges change its cantidad directly.
        if (isNew) newComanda.add(service);

        // postValue publishes on a later main-thread pass; if comanda was null before this call,
        // getValue still returns null until that pass runs.
        comanda.postValue(newComanda);
    }

    /**
     * Removes the first element equal to service, using the model's equals, and returns its former
     * index. It returns -1 when comanda is null or empty or does not contain service, and
     * observers are notified only when something was removed.
     */
    public int delete_service(ServiceModel service) {
        int pos = -1;
        List<ServiceModel> newComanda = getComanda().getValue();

        if(newComanda == null) newComanda = new ArrayList<>();

        if(!newComanda.isEmpty()){
            pos = newComanda.indexOf(service);
            if(pos != -1){
                newComanda.remove(pos);
                comanda.setValue(newComanda);
            }
        }

        return pos;
    }
    public void deleteAll(){
        // Publishes a new empty list instead of clearing the old one, so any reference to the
        // previous list keeps its contents.
        comanda.setValue(new ArrayList<>());
    }

    public void initialize(){
        // Both requests below share this client and run independently, so their callbacks can
        // arrive in either order.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getUrl() + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        DocumentoLineaHttpRuntime documentoLineaHttpService = retrofit.create(DocumentoLineaHttpRuntime.class);

        // Loaded lines go only to servicios; add and delete_service never see them.
        Call<List<ServiceModel>> response = documentoLineaHttpService.findByMesa(getMesaId());
        response.enqueue(new Callback<List<ServiceModel>>() {
            @Override
            public void onResponse(Call<List<ServiceModel>> call, Response<List<ServiceModel>> response) {
                // A null body from an error status is not published.
                if (response.body() != null) servicios.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<ServiceModel>> call, Throwable t) {
                Log.e("ArticuloHttpServiceErr", t.getMessage(), t);
            }
        });

        TipoServicioHttpRuntime tipoServicioHttpService = retrofit.create(TipoServicioHttpRuntime.class);
        Call<List<TipoServicioModel>> tipoServicioResponse = tipoServicioHttpService.findAll();
        tipoServicioResponse.enqueue(new Callback<List<TipoServicioModel>>() {
            @Override
            public void onResponse(Call<List<TipoServicioModel>> call, Response<List<TipoServicioModel>> response) {

                // Empties the previously published list in place before the new one is set, so
                // anything still holding the old reference sees it empty.
                if(tipoServicios.getValue() != null && !tipoServicios.getValue().isEmpty()) {
                    tipoServicios.getValue().clear();
                }

                // A null body from a non-success status is published as it is.
                tipoServicios.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<TipoServicioModel>> call, Throwable t) {
                Log.e("TipoServiciosHttpServiceError", t.getMessage(), t);
            }
        });
    }

}
