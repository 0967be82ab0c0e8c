package com.galtetor.salesviewer.salesviewer.mobile.model;

/**
 * An article classification; its name labels the filter button.
 */
public class ClasificacionModel {

    /**
     * Gson fills this by field name.
     */
    private String nombre;

    public String getNombre() {
        return nombre;
    }
}
