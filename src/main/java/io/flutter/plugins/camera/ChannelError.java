/*
 * Unchecked, so handlers can throw it through api calls; its message becomes the second element of
 * the reply.
 */
package io.flutter.plugins.camera;

/**
 * An error that a channel call throws and that its reply carries as [code, message, details].
 */
public final class ChannelError extends RuntimeException {
    public final String code;
    /**
     * Details can be any value the codec carries, or null.
     */
    public final Object details;

    public ChannelError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
