/*
 * A chain step that holds the target MediaFormat until release clears it to null.
 */
package passthrough;

import android.media.MediaFormat;
import stepping.Step;

public final class FormatStep implements Step {
    public MediaFormat format;

    public FormatStep(MediaFormat format) {
        this.format = format;
    }

    public void release() {
        format = null;
    }
}
