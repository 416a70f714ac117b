package codecs;

import io.flutter.plugins.camera.w_2;

public final class Schedulers {

    // The codec shared by every channel.
    public static w_2 codec() {
        return w_2.d;
    }
}
