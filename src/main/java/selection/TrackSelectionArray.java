/*
 * A list of sample stream handles built from varargs; List.of throws on a null handle, so none can
 * be passed.
 */
package selection;

import java.util.ArrayList;
import java.util.List;
import media.SampleStreamHandle;

public final class TrackSelectionArray extends ArrayList<SampleStreamHandle> {
    public TrackSelectionArray(SampleStreamHandle... handles) {
        super(List.of(handles));
    }

    public int length() {
        return size();
    }
}
