package io.flutter.plugins.camera;

import channels.MessageChannel;

/**
 * The reply of a channel call that returns nothing.
 */
public class t_2 {
    public final MessageChannel.Reply reply;

    public t_2(MessageChannel.Reply reply) {
        this.reply = reply;
    }

    public void a() {
        reply.reply(w_2.wrapResult(null));
    }

    public void l(Throwable error) {
        reply.reply(w_2.wrapError(error));
    }
}
