/*
 * The checked exception that a message target may throw from handleMessage.
 */
package app.rendering.slot;

public final class PlaybackFailure extends Exception {
    public PlaybackFailure(String message) {
        super(message);
    }
}
