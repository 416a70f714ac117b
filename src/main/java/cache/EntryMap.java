package cache;

import java.util.LinkedHashMap;

/** Cache entries by key. */
public final class EntryMap extends LinkedHashMap<Object, Entry> {}
