/*
 * A transport backend with an endpoint and two clocks.
 */
package cct;

import backend.TransportBackend;
import java.net.MalformedURLException;
import java.net.URL;

public final class CctBackend implements TransportBackend {
    public interface Clock {
        long getTime();
    }

    public final URL endpoint;
    public final Clock wallClock;
    public final Clock uptimeClock;

    public CctBackend(URL endpoint, Clock wallClock, Clock uptimeClock) {
        this.endpoint = endpoint;
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
    }

    public static URL parseUrl(String text) {
        try {
            return new URL(text);
        } catch (MalformedURLException e) {
            // The checked exception becomes IllegalArgumentException, with the original kept as
            // the cause.
            throw new IllegalArgumentException("Invalid url: " + text, e);
        }
    }
}
