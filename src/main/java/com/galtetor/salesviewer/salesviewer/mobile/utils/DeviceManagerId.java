package com.galtetor.salesviewer.salesviewer.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Identifies this device to the server from Android 11 on, where the MAC address is hidden: an id
 * generated on first use and kept in the app's preferences.
 */
public class DeviceManagerId {

    private static final String PREFERENCES = "device_manager";
    private static final String KEY = "unique_id";

    /**
     * Synchronized so that two first calls at once cannot each generate and store a different id.
     */
    public static synchronized String uniqueId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply() writes to disk later, but later reads in this process already see the new
            // id.
            preferences.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
