package ble;

import codecs.Schedulers;
import io.flutter.plugins.camera.MessageCodec;
import lazy.LazyValue;
import messaging.Messenger;

// The host's peripheral callback channels: reached through messenger, names end in "." + channelSuffix.
public final class PeripheralApi {
    public static final LazyValue<MessageCodec> codec = new LazyValue<>(Schedulers::codec);
    public final Messenger messenger;
    public final String channelSuffix;

    public PeripheralApi(Messenger messenger, String channelSuffix) {
        this.messenger = messenger;
        this.channelSuffix = channelSuffix;
    }
}
