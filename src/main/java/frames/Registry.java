/*
 * Stores frame entries by key and runs one entry's callback on dispatch.
 */
package frames;

import java.util.LinkedHashMap;
import java.util.Map;

/** Frame entries by key; dispatch delivers a frame to one entry. */
public final class Registry {
    public final Object lock = new Object();
    /**
     * Insertion-ordered, so iteration follows registration order.
     */
    public final Map<FrameKey, FrameEntry> entries = new LinkedHashMap<>();

    public void dispatch(FrameEntry entry) {
        // Runs the callback synchronously on the caller's thread.
        entry.callback.run();
    }
}
