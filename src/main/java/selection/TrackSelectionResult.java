/*
 * Holds one selection array per renderer index.
 */
package selection;

// Null leaves a renderer disabled.
public final class TrackSelectionResult {
    public final TrackSelectionArray[] selections;

    public TrackSelectionResult(TrackSelectionArray... selections) {
        this.selections = selections;
    }

    public boolean isRendererEnabled(int index) {
        // An index past the array's end throws rather than returning false.
        return selections[index] != null;
    }
}
