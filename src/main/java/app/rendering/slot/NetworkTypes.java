/*
 * Classifies a network by its transport capabilities.
 */
package app.rendering.slot;

import android.net.NetworkCapabilities;

public enum NetworkTypes {
    NONE, WIFI, CELLULAR, ETHERNET, OTHER;

    /** The type of the network's transport; null capabilities mean no network. */
    public static NetworkTypes fromCapabilities(NetworkCapabilities caps) {
        if (caps == null) return NONE;
        // The checks run in order, so a network that reports both Wi-Fi and cellular transports is
        // classed as WIFI.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return WIFI;
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return CELLULAR;
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return ETHERNET;
        return OTHER;
    }
}
