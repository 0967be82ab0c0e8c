package com.galtetor.salesviewer.salesviewer.mobile.utils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Identifies this device to the server before Android 11: the MAC address of the Wi-Fi interface.
 */
public class NetworkInfoAdapter {

    private static final String WIFI_INTERFACE = "wlan0";

    /**
     * Returns the address as "AA:BB:CC:DD:EE:FF", or an empty text when the interface has none.
     */
    public static String MacAddressInfo() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                // The name match ignores case; an interface without a hardware address is skipped
                // even if it is wlan0.
                if (networkInterface.getName().equalsIgnoreCase(WIFI_INTERFACE) && mac != null) {
                    StringBuilder address = new StringBuilder();
                    for (byte b : mac) {
                        // %02X of a byte gives its unsigned value, so the byte -1 prints as "FF"
                        // and 10 as "0A".
                        address.append(address.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return address.toString();
                }
            }
        } catch (SocketException ignored) {
            // No interfaces can be read: the device goes unidentified.
        }
        // Also returned when no wlan0 exists or the interfaces cannot be listed.
        return "";
    }
}
