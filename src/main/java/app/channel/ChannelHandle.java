/*
 * Extends MessageChannel so the same type can be either a real camera channel or a plain holder of
 * three track mappings.
 */
package app.channel;

import channels.MessageChannel;
import io.flutter.plugins.camera.MessageCodec;
import messaging.Messenger;

/**
 * A camera API channel. For segments, CaptureConfigBuilder also reads the track mappings held
 * here: the active track kinds, each kind's TrackMode and each kind's output MediaFormat.
 */
public final class ChannelHandle extends MessageChannel {
    /**
     * The mappings are untyped, so the reader must cast each one to its actual map type.
     */
    public Object activeTracks;
    public Object modes;
    public Object outputFormats;

    public ChannelHandle(Messenger messenger, String name, MessageCodec codec, Object taskQueue, int flags) {
        super(messenger, name, codec, taskQueue, flags);
    }

    /**
     * Builds a channel named "tracks" with a null messenger and codec, so this form only carries
     * the mappings and is not for sending.
     */
    public ChannelHandle(Object activeTracks, Object modes, Object outputFormats) {
        this(null, "tracks", null, null, 0);
        this.activeTracks = activeTracks;
        this.modes = modes;
        this.outputFormats = outputFormats;
    }
}
