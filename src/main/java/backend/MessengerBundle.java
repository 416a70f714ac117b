/*
 * Posts outgoing camera messages to a handler, gated by a channel bit mask.
 */
package backend;

import android.os.Handler;
import app.channel.MessengerTask;
import shared.SharedHandle;

/**
 * A camera's outgoing events, posted on the handler: device events and camera events. The bits of
 * `channels` say which are sent: 1 device events, 2 camera events.
 */
public final class MessengerBundle {
    public final Handler handler;
    public final MessengerTask device;
    public final SharedHandle camera;
    public final int channels;

    public MessengerBundle(Handler handler, MessengerTask device, SharedHandle camera, int channels) {
        this.handler = handler;
        this.device = device;
        this.camera = camera;
        this.channels = channels;
    }

    public void send(String method, Object args) {
        // With channels 3 both methods send, with 1 only sendDevice sends. The post defers the
        // send to the handler's thread, so it never runs in the caller.
        if ((channels & 2) != 0) handler.post(() -> camera.send(method, args));
    }

    public void sendDevice(String method, Object args) {
        if ((channels & 1) != 0) handler.post(() -> device.send(method, args));
    }
}
