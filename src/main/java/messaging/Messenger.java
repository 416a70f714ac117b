/*
 * Defines the byte-level transport under the channels: payloads are ByteBuffers, and answers come
 * back through a Reply callback rather than a return value.
 */
package messaging;

import java.nio.ByteBuffer;

/**
 * The host's message bus. Messages are sent on a named channel and reach the handler set on that
 * channel; the handler's reply is handed back to the sender. The host program hands it in.
 */
public interface Messenger {

    interface Reply {
        // A null reply means that nothing handled the message.
        void reply(ByteBuffer reply);
    }

    interface Handler {
        void onMessage(ByteBuffer message, Reply reply);
    }

    /**
     * The sender hears the handler's answer bytes, or null when no handler took the message.
     */
    void send(String channel, ByteBuffer message, Reply reply);

    // A null handler clears the channel.
    void setMessageHandler(String channel, Handler handler);
}
