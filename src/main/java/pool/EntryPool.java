/*
 * Holds one EntryMap, which can be replaced because the field is not final.
 */
package pool;

import cache.EntryMap;

/** Pooled cache entries; DispatchTask kind 19 releases them. */
public final class EntryPool {
    public EntryMap entries = new EntryMap();
}
