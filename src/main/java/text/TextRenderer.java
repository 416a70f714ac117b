/*
 * A sample stream that keeps the data of the last sample read as its cue.
 */
package text;

import app.rendering.slot.SampleStream;
import source.SampleQueue;

public class TextRenderer extends SampleStream {
    // The last sample's text.
    public Object cue;

    @Override
    public SampleQueue.Sample read() {
        SampleQueue.Sample sample = super.read();
        // A null read leaves the previous cue in place.
        if (sample != null) {
            cue = sample.data();
        }
        return sample;
    }
}
