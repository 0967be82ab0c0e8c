/*
 * Retrofit GET on guarniciones/ giving a list of GuarnicionModel, its path resolved against the
 * Retrofit base URL.
 */
package com.galtetor.salesviewer.salesviewer.mobile.runtime;

import com.galtetor.salesviewer.salesviewer.mobile.model.GuarnicionModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GuarnicionHttpRuntime {

    @GET("guarniciones/")
    Call<List<GuarnicionModel>> findAllSortByName();
}
