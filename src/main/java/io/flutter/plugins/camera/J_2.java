package io.flutter.plugins.camera;

import channels.MessageChannel;

/**
 * The reply of a channel call that returns a value.
 */
public final class J_2 extends t_2 {

    public J_2(MessageChannel.Reply reply) {
        super(reply);
    }

    public void a(Object result) {
        reply.reply(w_2.wrapResult(result));
    }
}
