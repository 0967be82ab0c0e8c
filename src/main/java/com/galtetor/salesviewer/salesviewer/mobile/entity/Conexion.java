/*
 * Room entity for the Conexion table: an auto-numbered row holding the parts of a server address
 * as text, plus the activo and valido flags, each stored as a 0/1 integer.
 */
package com.galtetor.salesviewer.salesviewer.mobile.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The server connection the settings dialog validates; one row is kept active and valid.
 */
@Entity
public class Conexion {

    /**
     * With autoGenerate, an id of 0 on a new object lets SQLite assign the next number on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String schema;
    private String host;
    /**
     * The port is kept as text, like the other address parts, so it is stored as a nullable TEXT
     * column.
     */
    private String puerto;
    private String appname;
    /**
     * activo and valido map to INTEGER NOT NULL columns, so each reads back as false or true,
     * never null.
     */
    private boolean activo;
    private boolean valido;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPuerto() {
        return puerto;
    }

    public void setPuerto(String puerto) {
        this.puerto = puerto;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public boolean isActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public boolean isValido() {
        return valido;
    }

    public void setValido(boolean valido) {
        this.valido = valido;
    }
}
