/*
 * Describes the sending client as a client type plus device details.
 */
package wire;

public final class ClientDescriptor {
    public final ClientType type;
    public final DeviceInfo device;

    public ClientDescriptor(ClientType type, DeviceInfo device) {
        this.type = type;
        this.device = device;
    }
}
