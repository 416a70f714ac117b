/*
 * Pairs a camera's properties handle with a mutable JPEG quality value, which is 0 until set.
 */
package quality;

import shared.SharedHandle;

/** The JPEG quality feature. */
public final class JpegLevel {
    public final SharedHandle properties;
    public int value;

    public JpegLevel(SharedHandle properties) {
        this.properties = properties;
    }
}
