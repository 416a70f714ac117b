/*
 * Pairs a network connection type with its mobile subtype.
 */
package wire;

public final class ConnectionInfo {
    public final ConnectionType type;
    public final MobileKind mobileKind;

    public ConnectionInfo(ConnectionType type, MobileKind mobileKind) {
        this.type = type;
        this.mobileKind = mobileKind;
    }
}
