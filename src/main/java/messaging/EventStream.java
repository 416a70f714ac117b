/*
 * Bridges a TaskRunner to a message channel: control messages start or stop listening, and the
 * runner's events go back out on the same channel without waiting for replies.
 */
package messaging;

import channels.MessageChannel;
import io.flutter.plugins.camera.MessageCodec;
import tasks.TaskRunner;

/**
 * A stream of events on a named channel. The host sends "listen" or "cancel" to the channel; while
 * it listens, what the stream handler gives its sink is sent back on the same channel.
 */
public final class EventStream {

    public interface Sink {
        void success(Object event);
    }

    public final MessageChannel channel;

    public EventStream(Messenger messenger, String name) {
        this.channel = new MessageChannel(messenger, name, MessageCodec.INSTANCE, null, 0);
    }

    public void setStreamHandler(TaskRunner handler) {
        // A null handler detaches the channel, so control messages are no longer handled.
        if (handler == null) {
            channel.setMessageHandler(null);
            return;
        }
        channel.setMessageHandler((message, reply) -> {
            if ("listen".equals(message)) {
                // Each event the runner emits is sent on the same channel with a null reply
                // callback.
                handler.onListen(message, event -> channel.send(event, null));
            } else {
                // Any message other than "listen", "cancel" included, goes to onCancel.
                handler.onCancel(message);
            }
            // Every control message is acknowledged with [null] after the listen or cancel
            // handling.
            reply.reply(MessageCodec.wrapResult(null));
        });
    }
}
