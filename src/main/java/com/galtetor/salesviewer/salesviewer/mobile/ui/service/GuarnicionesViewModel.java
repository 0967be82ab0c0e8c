/*
 * Fetches the list returned by findAllSortByName and publishes it through guarniciones. initialize
 * reads url for the base address, so setUrl must be called first. Each call builds its own
 * Retrofit client and sends one asynchronous request. A non-null body replaces the published list,
 * and a failure only writes to the log.
 */
package com.galtetor.salesviewer.salesviewer.mobile.ui.service;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galtetor.salesviewer.salesviewer.mobile.model.GuarnicionModel;
import com.galtetor.salesviewer.salesviewer.mobile.runtime.GuarnicionHttpRuntime;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GuarnicionesViewModel extends ViewModel {

    private final MutableLiveData<List<GuarnicionModel>> guarniciones = new MutableLiveData<>();
    private String url;

    public GuarnicionesViewModel(){

    }

    public void setUrl(String url){
        this.url = url;
    }

    public String getUrl(){
        return this.url;
    }

    public MutableLiveData<List<GuarnicionModel>> getGuarniciones() {
        return guarniciones;
    }

    public void initialize(){
        Retrofit client = new Retrofit.Builder()
                .baseUrl(this.getUrl() + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GuarnicionHttpRuntime guarnicionService = client.create(GuarnicionHttpRuntime.class);
        // The call object is only created here; no request is sent until enqueue below.
        Call<List<GuarnicionModel>> response = guarnicionService.findAllSortByName();

        response.enqueue(new Callback<List<GuarnicionModel>>() {
            @Override
            public void onResponse(Call<List<GuarnicionModel>> call, Response<List<GuarnicionModel>> response) {
                // A null body from an error status is not published.
                if (response.body() != null) guarniciones.setValue(response.body());
            }

            @Override
            public void onFailure(Call<List<GuarnicionModel>> call, Throwable t) {
                // Nothing is published on failure, so guarniciones keeps whatever it last held, or
                // null if no call has succeeded.
                Log.e("GuarnicionHttpServiceErr", t.getMessage(), t);
            }
        });
    }
}
