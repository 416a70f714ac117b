/*
 * Immutable recording settings fixed at construction.
 */
package settings;

import presets.ResolutionLevel;

/** How a camera records: its preset, audio on or off and the rates (null leaves the default). */
public final class MediaSettings {
    public final ResolutionLevel preset;
    public final boolean audio;
    /**
     * The rates are boxed so null can stand for unset; audio is a primitive and always has a
     * value.
     */
    public final Integer fps;
    public final Integer videoBitrate;
    public final Integer audioBitrate;

    public MediaSettings(ResolutionLevel preset, boolean audio, Integer fps, Integer videoBitrate, Integer audioBitrate) {
        this.preset = preset;
        this.audio = audio;
        this.fps = fps;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
    }
}
