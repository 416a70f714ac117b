/*
 * Identifies an event destination by backend name plus optional extras, with value equality so it
 * works as a map key.
 */
package events;

import java.util.Arrays;

/** Where events go: a backend name and optional extras (see cct.BackendConfig). Equal by value. */
public final class TransportTarget {
    public final String backendName;
    public final byte[] extras;

    public TransportTarget(String backendName, byte[] extras) {
        this.backendName = backendName;
        this.extras = extras;
    }

    @Override
    public boolean equals(Object o) {
        // Compares extras by content, so two separate arrays with the same bytes match, and two
        // null extras match.
        return o instanceof TransportTarget t && t.backendName.equals(backendName) && Arrays.equals(t.extras, extras);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode gives 0 for null extras, which keeps the hash consistent with equals.
        return backendName.hashCode() ^ Arrays.hashCode(extras);
    }
}
