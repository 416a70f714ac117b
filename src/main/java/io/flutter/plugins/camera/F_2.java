package io.flutter.plugins.camera;

import java.io.Serializable;

/** The create settings: preset a, fps b, video bitrate c, audio bitrate d, audio e. */
public final class F_2 implements Serializable {
    public enum Preset { LOW, MEDIUM, HIGH, VERY_HIGH, ULTRA_HIGH, MAX }

    public final Preset a;
    public final Long b;
    public final Long c;
    public final Long d;
    public final Boolean e;

    public F_2(Preset a, Long b, Long c, Long d, Boolean e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
