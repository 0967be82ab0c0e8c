/*
 * Room entity for the Extra table: an auto-numbered local row that carries an extra's own id,
 * name, description and price.
 */
package com.galtetor.salesviewer.salesviewer.mobile.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An extra ticked in the article dialog (local scratch table); also the extras of an order line.
 */
@Entity
public class Extra {

    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * extra_id holds the extra's own identifier, kept apart from the local auto-numbered id used
     * as primary key.
     */
    @ColumnInfo(name = "extra_id")
    private String extraId;
    private String nombre;
    private String descripcion;
    /**
     * precio maps to a REAL NOT NULL column, so it defaults to 0.0 and is never read back as null.
     */
    private double precio;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }
}
