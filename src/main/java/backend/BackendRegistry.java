/*
 * Looks up a backend by name; an unknown name gives null from the map.
 */
package backend;

import java.util.HashMap;
import java.util.Map;

/** The transport backends by name. */
public final class BackendRegistry {
    public final Map<String, TransportBackend> backends = new HashMap<>();

    public TransportBackend get(String name) {
        return backends.get(name);
    }
}
