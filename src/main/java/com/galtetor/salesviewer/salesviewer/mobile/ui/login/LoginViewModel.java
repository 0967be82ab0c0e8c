/*
 * Holds the typed user code as observable state; each text edit calls update, and observers of
 * getCodigo enable or disable login.
 */
package com.galtetor.salesviewer.salesviewer.mobile.ui.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LoginViewModel extends ViewModel {

    private MutableLiveData<String> codigo = new MutableLiveData<>();

    public LiveData<String> getCodigo() {
        return this.codigo;
    }

    public void update(String v) {
        // setValue must run on the main thread; the text watcher calls it there.
        codigo.setValue(v);
    }
}
