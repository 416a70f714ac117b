/*
 * Pairs the camera properties with a recording flag fixed at construction; Camera.applyFeatures
 * reads the flag to choose the focus mode.
 */
package focus;

import shared.SharedHandle;

/** The auto-focus feature: continuous video focus while recording, picture focus otherwise. */
public final class FocusControl {
    public final SharedHandle properties;
    public final boolean recording;

    public FocusControl(SharedHandle properties, boolean recording) {
        this.properties = properties;
        this.recording = recording;
    }
}
