/*
 * Picks a destination by kind and sends a method call there.
 */
package app.channel;

import channels.MessageChannel;
import io.flutter.plugins.camera.MessageCodec;
import java.util.ArrayList;
import java.util.Arrays;
import messaging.Messenger;

/** Built with a kind. Kind 5 is the device channel: it sends device events to the host. */
public final class MessengerTask {
    public final int kind;
    public final Messenger messenger;

    public MessengerTask(int kind, Messenger messenger) {
        this.kind = kind;
        this.messenger = messenger;
    }

    // Sends [method, args].
    public void send(String method, Object args) {
        // Any kind other than 5 throws IllegalStateException naming the kind.
        switch (kind) {
            case 5:
                // A new channel is built for every send, with the shared codec, and no reply
                // callback is given, so no answer is awaited.
                new MessageChannel(messenger, "camera/device", MessageCodec.INSTANCE, null, 0)
                        .send(new ArrayList<>(Arrays.asList(method, args)), null);
                break;
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
