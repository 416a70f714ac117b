/*
 * Maps the display's current rotation to one of four orientations, each carrying its angle in
 * degrees.
 */
package orientation;

import android.app.Activity;

/** A device orientation, in the order of the display rotations, with its degrees. */
public enum Orientation {
    PORTRAIT_UP(0), LANDSCAPE_LEFT(90), PORTRAIT_DOWN(180), LANDSCAPE_RIGHT(270);

    public final int degrees;

    Orientation(int degrees) {
        this.degrees = degrees;
    }

    // The orientation the activity's display is in now.
    public static Orientation of(Activity activity) {
        // getRotation returns 0 to 3 for ROTATION_0 through ROTATION_270, so the constant order
        // must match; a display at ROTATION_90 gives LANDSCAPE_LEFT.
        return values()[activity.getWindowManager().getDefaultDisplay().getRotation()];
    }

    /** The camera's orientation feature: the orientation it is locked to, if any. */
    public static final class Feature {
        /**
         * Starts null until set.
         */
        public Orientation lockedOrientation;
    }
}
