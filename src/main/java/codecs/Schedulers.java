/*
 * Gives the codec shared by every channel.
 */
package codecs;

import io.flutter.plugins.camera.MessageCodec;

public final class Schedulers {

    // The codec shared by every channel.
    public static MessageCodec codec() {
        return MessageCodec.INSTANCE;
    }
}
