package com.galtetor.salesviewer.salesviewer.mobile.model;

import java.io.Serializable;

/**
 * A table of the restaurant; it travels as the "mesa" intent extra.
 */
public class MesaModel implements Serializable {

    /**
     * Every field must stay Serializable for the table to pass as an intent extra.
     */
    private String mesaId;
    private String codigo;
    private String ubicacion;

    public String getMesaId() {
        return mesaId;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getUbicacion() {
        return ubicacion;
    }
}
