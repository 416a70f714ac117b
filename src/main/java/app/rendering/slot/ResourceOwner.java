/*
 * Holds a mutable, insertion-ordered map of cache entries.
 */
package app.rendering.slot;

import cache.EntryMap;

/** Owns cache entries; DispatchTask kind 17 releases them. */
public final class ResourceOwner {
    public EntryMap entries = new EntryMap();
}
