/*
 * Decodes a reply list and hands the handler either a value with a null error, or a null value
 * with a ChannelError.
 */
package io.flutter.plugins.camera;

import channels.MessageChannel;
import java.util.List;
import replies.ResultHandler;

/**
 * The reply to a message sent on a callback channel: kind 10 for a connection state, 8 for an MTU
 * change. The decoded reply goes to the ResultHandler as a value or as a ChannelError.
 */
public final class CallbackReply implements MessageChannel.Reply {
    public final ResultHandler handler;
    public final String channelName;
    public final int kind;

    public CallbackReply(ResultHandler handler, String channelName, int kind) {
        this.handler = handler;
        this.channelName = channelName;
        this.kind = kind;
    }

    @Override
    public void reply(Object reply) {
        // Anything other than a list, null included, is reported as a failed connection that names
        // the channel.
        if (!(reply instanceof List)) {
            handler.handle(null, new ChannelError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", ""));
            return;
        }
        List list = (List) reply;
        // Two or more elements mean an error laid out as code, message and details; a single
        // element is the value, and an empty list gives null.
        if (list.size() > 1) {
            handler.handle(null, new ChannelError((String) list.get(0), (String) list.get(1), list.get(2)));
        } else {
            handler.handle(list.isEmpty() ? null : list.get(0), null);
        }
    }
}
