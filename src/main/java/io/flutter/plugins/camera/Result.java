/*
 * Adds a success that carries a value to VoidResult and inherits the error path.
 */
package io.flutter.plugins.camera;

import channels.MessageChannel;

/**
 * The reply of a channel call that returns a value.
 */
public final class Result extends VoidResult {

    public Result(MessageChannel.Reply reply) {
        super(reply);
    }

    public void success(Object result) {
        // The value is wrapped as a one-element list, so null is sent as [null].
        reply.reply(MessageCodec.wrapResult(result));
    }
}
