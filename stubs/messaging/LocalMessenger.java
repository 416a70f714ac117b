package messaging;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host program's side of {@link Messenger}: it delivers what is sent on a
 * channel to the handler set on that channel, in this process, and hands the reply back. A
 * channel with no handler replies null, as the host does.
 */
public final class LocalMessenger implements Messenger {
    public final Map<String, Handler> handlers = new HashMap<>();

    @Override
    public void send(String channel, ByteBuffer message, Reply reply) {
        Handler handler = handlers.get(channel);
        if (handler == null) {
            if (reply != null) reply.reply(null);
            return;
        }
        handler.onMessage(message, reply == null ? r -> {} : reply);
    }

    @Override
    public void setMessageHandler(String channel, Handler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }
}
