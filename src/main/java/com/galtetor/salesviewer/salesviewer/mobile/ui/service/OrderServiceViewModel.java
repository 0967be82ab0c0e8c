/*
 * Supports building a new order. initialize fires three independent requests, for articles,
 * service types and countries, and each one publishes into its own LiveData. The order lines live
 * only in servicios, which add, delete_service and deleteAll change. filter narrows the shown
 * articles by name, searching temporal, the copy kept from the first successful article response.
 * setUrl must be called before initialize.
 */
package com.galtetor.salesviewer.salesviewer.mobile.ui.service;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galtetor.salesviewer.salesviewer.mobile.model.ArticuloModel;
import com.galtetor.salesviewer.salesviewer.mobile.model.PaisModel;
import com.galtetor.salesviewer.salesviewer.mobile.model.ServiceModel;
import com.galtetor.salesviewer.salesviewer.mobile.model.TipoServicioModel;
import com.galtetor.salesviewer.salesviewer.mobile.runtime.ArticuloHttpRuntime;
import com.galtetor.salesviewer.salesviewer.mobile.runtime.PaisServiceHttpRuntime;
import com.galtetor.salesviewer.salesviewer.mobile.runtime.TipoServicioHttpRuntime;
import com.galtetor.salesviewer.salesviewer.mobile.utils.ExtrasListValidation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderServiceViewModel extends ViewModel {

    private final MutableLiveData<List<ArticuloModel>> articulos = new MutableLiveData<>();
    private final MutableLiveData<List<ServiceModel>> servicios = new MutableLiveData<>();
    /**
     * Filled once, from the first non-null article response, and never cleared; filter reads it,
     * and an empty query republishes this same instance.
     */
    private final List<ArticuloModel> temporal = new ArrayList<>();
    private final MutableLiveData<List<TipoServicioModel>> tipoServicios = new MutableLiveData<>();
    private final MutableLiveData<List<PaisModel>> paises = new MutableLiveData<>();
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MutableLiveData<List<ArticuloModel>> getArticulos() {
        return articulos;
    }

    public MutableLiveData<List<ServiceModel>> getServicios() {
        return servicios;
    }

    public MutableLiveData<List<TipoServicioModel>> getTipoServicios() {
        return tipoServicios;
    }

    public MutableLiveData<List<PaisModel>> getPaises() {
        return paises;
    }

    /**
     * Merges into an existing line only when the article code, the notes and the guarniciones (the
     * last two ignoring case) all match, and the extras agree. Example: an existing line with
     * extras A and B and quantity 1 absorbs an add of quantity 2 with two extras only if
     * ExtrasListValidation.compare returns true for the two lists. An add with only A differs in
     * size, so it becomes a new line.
     */
    public void add(ServiceModel service){
        List<ServiceModel> newServicios;
        boolean isNew = true;

        newServicios = getServicios().getValue();

        if(newServicios == null){
            newServicios = new ArrayList<>();
        }

        for (int i = 0; i < newServicios.size(); i++){
            if(newServicios.get(i).getArticulo().getCodigo().equals(service.getArticulo().getCodigo())
                && newServicios.get(i).getNotas().equalsIgnoreCase(service.getNotas())
                && newServicios.get(i).getGuarniciones().equalsIgnoreCase(service.getGuarniciones())) {

                // An add without extras merges only into a matching line without extras.
                if (service.getExtras().isEmpty() && newServicios.get(i).getExtras().isEmpty()) {
                    newServicios.get(i).setCantidad(service.getCantidad() + (newServicios.get(i).getCantidad()));
                    isNew = false;
                } else {
                    // Reached when at least one side has extras; different sizes, including empty
                    // against non-empty, never merge.
                    if (newServicios.get(i).getExtras().size() == service.getExtras().size()) {
                        boolean exist = ExtrasListValidation.compare(newServicios.get(i).getExtras(), service.getExtras());

                        if (exist) {
                            newServicios.get(i).setCantidad(service.getCantidad() + (newServicios.get(i).getCantidad()));
                            isNew = false;
                        }
                    }
                }
            }
        }

        // The added object itself becomes a line, so later merges raise its cantidad.
        if (isNew) newServicios.add(service);

        // postValue delivers later on the main thread, unlike the setValue calls in delete_service
        // and deleteAll; when servicios was null, getValue returns null until delivery.
        servicios.postValue(newServicios);
    }

    /**
     * Returns the index that service held, found through the model's equals, or -1 when the list
     * is null or empty or has no equal element. It republishes only after a removal.
     */
    public int delete_service(ServiceModel service) {
        int pos = -1;
        List<ServiceModel> newServicios = getServicios().getValue();

        if(newServicios == null) newServicios = new ArrayList<>();

        if(!newServicios.isEmpty()){
            pos = newServicios.indexOf(service);
            if(pos != -1){
                newServicios.remove(pos);
                servicios.setValue(newServicios);
            }
        }

        return pos;
    }
    public void deleteAll(){
        // A fresh empty list replaces the old one, which is left unchanged for anyone still
        // holding it.
        servicios.setValue(new ArrayList<>());
    }

    /**
     * query must be non-null. Both sides are lower-cased, so "agua" keeps "Agua Mineral". The
     * contains check skips any article equal to one already kept, so a duplicate in temporal
     * appears only once.
     */
    public void filter(String query) {
        if (!query.isEmpty()) {
            List<ArticuloModel> filter = new ArrayList<>();

            for (ArticuloModel articulo : this.temporal) {
                if (articulo.getNombre().toLowerCase().contains(query.toLowerCase()) &&
                    !filter.contains(articulo)) {
                    filter.add(articulo);
                }
            }

            // Both branches set synchronously, so a quick clear is never overwritten by an
            // earlier result.
            articulos.setValue(filter);
        } else
            articulos.setValue(this.temporal);
    }

    public void initialize(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getUrl() + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ArticuloHttpRuntime articuloHttpService = retrofit.create(ArticuloHttpRuntime.class);

        Call<List<ArticuloModel>> response = articuloHttpService.findAllFacturables();
        response.enqueue(new Callback<List<ArticuloModel>>() {
            @Override
            public void onResponse(Call<List<ArticuloModel>> call, Response<List<ArticuloModel>> response) {
                // The full list is published even when a filter is active; a null body from an
                // error status is not published.
                if (response.body() != null) articulos.setValue(response.body());

                // Only the first non-null response fills temporal, so calling initialize again
                // refreshes articulos while filter keeps searching the original list.
                if(temporal.isEmpty() && response.body() != null)
                    temporal.addAll(response.body());
            }

            @Override
            public void onFailure(Call<List<ArticuloModel>> call, Throwable t) {
                Log.e("ArticuloHttpServiceErr", t.getMessage(), t);
            }
        });

        TipoServicioHttpRuntime tipoServicioHttpService = retrofit.create(TipoServicioHttpRuntime.class);
        Call<List<TipoServicioModel>> tipoServicioResponse = tipoServicioHttpService.findAll();
        tipoServicioResponse.enqueue(new Callback<List<TipoServicioModel>>() {
            @Override
            public void onResponse(Call<List<TipoServicioModel>> call, Response<List<TipoServicioModel>> response) {

                // The old list is emptied in place before being replaced, so any reference to it
                // sees an empty list afterwards.
                if(tipoServicios.getValue() != null && !tipoServicios.getValue().isEmpty()) {
                    tipoServicios.getValue().clear();
                }

                // A non-success status yields a null body, which is published as null.
                tipoServicios.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<TipoServicioModel>> call, Throwable t) {
                Log.e("TipoServiciosHttpServiceError", t.getMessage(), t);
            }
        });

        PaisServiceHttpRuntime paisServiceHttpRuntime = retrofit.create(PaisServiceHttpRuntime.class);
        Call<List<PaisModel>> paisesResponse = paisServiceHttpRuntime.findPaises();

        // Follows the same pattern as tipoServicios: the earlier list is cleared in place, and
        // then the body, which may be null, is published.
        paisesResponse.enqueue(new Callback<List<PaisModel>>() {
            @Override
            public void onResponse(Call<List<PaisModel>> call, Response<List<PaisModel>> response) {
                if(paises.getValue() != null && !paises.getValue().isEmpty())
                    paises.getValue().clear();

                paises.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<PaisModel>> call, Throwable t) {
                Log.e("TipoServiciosHttpServiceError", t.getMessage(), t);
            }
        });
    }
}
