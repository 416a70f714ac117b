/*
 * Wraps a messenger so that callers send and receive objects instead of encoded messages.
 */
package channels;

import io.flutter.plugins.camera.MessageCodec;
import messaging.Messenger;

/**
 * A named channel on a {@link Messenger} whose messages are encoded with the channel codec.
 */
public class MessageChannel {

    public interface Reply {
        // Gets the decoded reply, or null when nothing handled the message.
        void reply(Object reply);
    }

    public interface Handler {
        void onMessage(Object message, Reply reply);
    }

    public final Messenger messenger;
    public final String name;
    public final MessageCodec codec;
    // The host's task queue for the handler; null runs it on the platform thread.
    public final Object taskQueue;
    public final int flags;

    public MessageChannel(Messenger messenger, String name, MessageCodec codec, Object taskQueue, int flags) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
        this.flags = flags;
    }

    public void send(Object message, Reply callback) {
        // The callback is wrapped so that it receives the decoded reply; a null callback passes
        // null through.
        messenger.send(name, codec.encodeMessage(message),
                callback == null ? null : reply -> callback.reply(codec.decodeMessage(reply)));
    }

    public void setMessageHandler(Handler handler) {
        // A null handler is passed to the messenger as null.
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> handler.onMessage(codec.decodeMessage(message),
                        result -> reply.reply(codec.encodeMessage(result))));
    }
}
