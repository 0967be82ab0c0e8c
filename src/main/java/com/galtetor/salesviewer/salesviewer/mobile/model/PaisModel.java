package com.galtetor.salesviewer.salesviewer.mobile.model;

/**
 * A country of residence for the order.
 */
public class PaisModel {

    private String zonaGeograficaPaisId;
    private String nombre;

    public String getZonaGeograficaPaisId() {
        return zonaGeograficaPaisId;
    }

    public String getNombre() {
        return nombre;
    }

    /**
     * The country autocomplete shows and filters on this text.
     */
    @Override
    public String toString() {
        // What this returns is both the text shown and the text matched while typing.
        return nombre;
    }
}
