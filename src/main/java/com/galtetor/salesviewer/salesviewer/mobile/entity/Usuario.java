/*
 * Room entity for the Usuario table, which IUsuarioRepository_Impl reads and writes column by
 * column, storing both flags as 0 or 1.
 */
package com.galtetor.salesviewer.salesviewer.mobile.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user session opened on this device; activo marks the open one.
 */
@Entity
public class Usuario {

    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * findByCodigo and existsByCodigo match this column, but only on rows whose estado is 1.
     */
    private String codigo;
    private String nombre;
    /**
     * The date is kept as plain text; nothing in the shown code parses it.
     */
    private String fecha;
    /**
     * findByActivo and existsByActivo select rows where this is 1, and the tables screen takes the
     * first such row as the logged-in user.
     */
    private boolean activo;
    /**
     * estado gates lookups by codigo: a row with estado 0 is invisible to findByCodigo and
     * existsByCodigo.
     */
    private boolean estado;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public boolean isActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public boolean isEstado() {
        return estado;
    }

    public void setEstado(boolean estado) {
        this.estado = estado;
    }
}
