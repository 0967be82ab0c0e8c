/*
 * Holds a garnish's id, name, description and active flag; getters only, so the fields are set by
 * the code that deserializes it.
 */
package com.galtetor.salesviewer.salesviewer.mobile.model;

/**
 * A garnish the server offers.
 */
public class GuarnicionModel {

    private String guarnicionId;
    private String nombre;
    private String descripcion;
    /**
     * Defaults to false when left unset.
     */
    private boolean activo;

    public String getGuarnicionId() {
        return guarnicionId;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public boolean isActivo() {
        return activo;
    }
}
