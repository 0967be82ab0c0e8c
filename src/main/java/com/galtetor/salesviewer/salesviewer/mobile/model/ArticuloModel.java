/*
 * Holds an article's catalog data as received: ids, name, description, price, classification, file
 * name and three option flags. It has getters only, so its fields are set by the code that
 * deserializes it, matched by field name.
 */
package com.galtetor.salesviewer.salesviewer.mobile.model;

/**
 * An article of the catalog as the server sends it.
 */
public class ArticuloModel {

    private String articuloId;
    private String codigo;
    private String nombre;
    private String descripcion;
    /**
     * A double, so 0.0 when the source gives no price.
     */
    private double precio;
    private String clasificacion;
    private String fileName;
    /**
     * notas, guarniciones and extras are plain booleans and stay false unless the source sets
     * them.
     */
    private boolean notas;
    private boolean guarniciones;
    private boolean extras;

    public String getArticuloId() {
        return articuloId;
    }

    public String getCodigo() {
        return codigo;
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

    public String getClasificacion() {
        return clasificacion;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isNotas() {
        return notas;
    }

    public boolean isGuarniciones() {
        return guarniciones;
    }

    public boolean isExtras() {
        return extras;
    }
}
