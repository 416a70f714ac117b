/*
 * Holds the camera properties handle for the frame-rate feature and no other state.
 */
package fps;

import shared.SharedHandle;

/** The frame-rate feature: requests take the fastest target fps range the camera lists. */
public final class FrameRateControl {
    public final SharedHandle properties;

    public FrameRateControl(SharedHandle properties) {
        this.properties = properties;
    }
}
