package com.galtetor.salesviewer.salesviewer.mobile.model;

/**
 * An extra the server offers; its price adds to the unit price of the line.
 */
public class ExtraModel {

    private String extraId;
    private String nombre;
    private String descripcion;
    /**
     * This is 0 when the answer leaves it out.
     */
    private double precio;

    public String getExtraId() {
        return extraId;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public double getPrecio() {
        return precio;
    }
}
