/*
 * Sends a call's outcome as a reply list through the channel reply it wraps; Result extends it
 * with a success that carries a value.
 */
package io.flutter.plugins.camera;

import channels.MessageChannel;

/**
 * The reply of a channel call that returns nothing.
 */
public class VoidResult {
    public final MessageChannel.Reply reply;

    public VoidResult(MessageChannel.Reply reply) {
        this.reply = reply;
    }

    public void success() {
        reply.reply(MessageCodec.wrapResult(null));
    }

    /**
     * The error list's shape depends on whether the throwable is a ChannelError.
     */
    public void error(Throwable error) {
        reply.reply(MessageCodec.wrapError(error));
    }
}
