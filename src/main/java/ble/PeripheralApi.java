/*
 * Holds a messenger and a channel suffix, both fixed at construction.
 */
package ble;

import messaging.Messenger;

// The host's peripheral callback channels: reached through messenger, names end in "." + channelSuffix.
public final class PeripheralApi {
    public final Messenger messenger;
    public final String channelSuffix;

    public PeripheralApi(Messenger messenger, String channelSuffix) {
        this.messenger = messenger;
        this.channelSuffix = channelSuffix;
    }
}
