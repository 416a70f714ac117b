/*
 * Owns entries and releases each one on close.
 */
package cache;

import java.io.Closeable;

/** Holds entries; close() releases and drops them all. */
public final class CacheStore implements Closeable {
    public final EntryMap entries = new EntryMap();

    @Override
    public void close() {
        for (Entry e : entries.values()) {
            e.release();
        }
        // The map is cleared after every entry is released, so a second close finds nothing to do.
        entries.clear();
    }
}
