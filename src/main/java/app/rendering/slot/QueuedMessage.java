/*
 * Pairs a target with a type and payload for Target.handleMessage, and records whether the message
 * was processed.
 */
package app.rendering.slot;

/** A message waiting for delivery to its target. */
public final class QueuedMessage {
    public interface Target {
        void handleMessage(int type, Object payload) throws PlaybackFailure;
    }

    public final Target target;
    public final int type;
    public final Object payload;
    /**
     * False until markProcessed sets it.
     */
    public boolean processed;

    public QueuedMessage(Target target, int type, Object payload) {
        this.target = target;
        this.type = type;
        this.payload = payload;
    }

    /**
     * The write holds the message's lock.
     */
    public synchronized void markProcessed(boolean processed) {
        this.processed = processed;
    }
}
