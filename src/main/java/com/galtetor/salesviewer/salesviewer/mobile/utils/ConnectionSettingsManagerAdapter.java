package com.galtetor.salesviewer.salesviewer.mobile.utils;

import com.galtetor.salesviewer.salesviewer.mobile.entity.Conexion;

/**
 * Builds the base URL of the stored connection, schema://host:port/appname; callers append
 * "/api/..." or "/uploads/...".
 */
public class ConnectionSettingsManagerAdapter {

    /**
     * Returns null when there is no connection; the callers check the connection afterwards.
     */
    public String builderURL(Conexion conexion) {
        if (conexion == null) {
            return null;
        }
        return String.format("%s://%s:%s/%s",
                conexion.getSchema(), conexion.getHost(), conexion.getPuerto(), conexion.getAppname());
    }
}
