package com.galtetor.salesviewer.salesviewer.mobile.model;

/**
 * A service type; the one marked defecto starts checked.
 */
public class TipoServicioModel {

    private String tipoServicioId;
    private String nombre;
    /**
     * This is false when the answer leaves it out.
     */
    private boolean defecto;

    public String getTipoServicioId() {
        return tipoServicioId;
    }

    public String getNombre() {
        return nombre;
    }

    public boolean isDefecto() {
        return defecto;
    }
}
