/*
 * Maps a numeric mobile subtype to its constant by position in the declared order.
 */
package wire;

/** Mobile subtypes in TelephonyManager's NETWORK_TYPE_ order (null: absent or unknown). */
public enum MobileKind {
    UNKNOWN, GPRS, EDGE, UMTS, CDMA, EVDO_0, EVDO_A, RTT, HSDPA, HSUPA, HSPA, IDEN, EVDO_B, LTE, EHRPD,
    HSPAP, GSM, TD_SCDMA, IWLAN, LTE_CA, NR;

    public static MobileKind forNumber(Integer number) {
        // Null, negative or past-the-end numbers give null, so 13 gives LTE and 21 gives null.
        return number == null || number < 0 || number >= values().length ? null : values()[number];
    }
}
