/*
 * Carries the create arguments across the channel; implementing Serializable is what lets
 * MessageCodec write and read it.
 */
package io.flutter.plugins.camera;

import java.io.Serializable;

/** The create settings: the resolution preset, frame rate, bitrates and whether to record audio. */
public final class PlatformMediaSettings implements Serializable {
    public enum Preset { LOW, MEDIUM, HIGH, VERY_HIGH, ULTRA_HIGH, MAX }

    public final Preset resolutionPreset;
    /**
     * The numeric and flag fields are boxed, so each one may be null when it was not sent.
     */
    public final Long framesPerSecond;
    public final Long videoBitrate;
    public final Long audioBitrate;
    public final Boolean enableAudio;

    public PlatformMediaSettings(Preset resolutionPreset, Long framesPerSecond, Long videoBitrate, Long audioBitrate, Boolean enableAudio) {
        this.resolutionPreset = resolutionPreset;
        this.framesPerSecond = framesPerSecond;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.enableAudio = enableAudio;
    }
}
