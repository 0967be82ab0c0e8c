/*
 * Room entity for the Guarnicion table: an auto-numbered local row that carries a garnish's own
 * id, name, description and active flag.
 */
package com.galtetor.salesviewer.salesviewer.mobile.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A garnish ticked in the article dialog (local scratch table).
 */
@Entity
public class Guarnicion {

    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * guarnicion_id holds the garnish's own identifier, kept apart from the local auto-numbered id
     * used as primary key.
     */
    @ColumnInfo(name = "guarnicion_id")
    private String guarnicionId;
    private String nombre;
    private String descripcion;
    /**
     * Stored as INTEGER NOT NULL, 1 for true and 0 for false.
     */
    private boolean activo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGuarnicionId() {
        return guarnicionId;
    }

    public void setGuarnicionId(String guarnicionId) {
        this.guarnicionId = guarnicionId;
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

    public boolean isActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }
}
