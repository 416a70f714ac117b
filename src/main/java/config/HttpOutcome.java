/*
 * An HTTP status code, a redirect URL and a delay before the next request.
 */
package config;

import java.net.URL;

public final class HttpOutcome {
    public final int statusCode;
    public final URL redirect;
    public final long nextRequestDelay;

    public HttpOutcome(int statusCode, URL redirect, long nextRequestDelay) {
        this.statusCode = statusCode;
        this.redirect = redirect;
        this.nextRequestDelay = nextRequestDelay;
    }
}
