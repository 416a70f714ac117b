/*
 * Network types whose ordinals match ConnectivityManager's numeric type codes.
 */
package wire;

/** Network types in ConnectivityManager's TYPE_ order (null: absent or unknown). */
public enum ConnectionType {
    MOBILE, WIFI, MOBILE_MMS, MOBILE_SUPL, MOBILE_DUN, MOBILE_HIPRI, WIMAX, BLUETOOTH, DUMMY, ETHERNET,
    MOBILE_FOTA, MOBILE_IMS, MOBILE_CBS, WIFI_P2P, MOBILE_IA, MOBILE_EMERGENCY, PROXY, VPN;

    public static ConnectionType forNumber(Integer number) {
        // Numbers outside 0 to 17 give null; 1 gives WIFI and 17 gives VPN.
        return number == null || number < 0 || number >= values().length ? null : values()[number];
    }
}
