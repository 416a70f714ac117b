/*
 * An immutable holder of one selected track's MIME type.
 */
package media;

/** A selected track's format. */
public final class SampleStreamHandle {
    public final String mimeType;

    public SampleStreamHandle(String mimeType) {
        this.mimeType = mimeType;
    }
}
