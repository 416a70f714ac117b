/*
 * Pairs encoded bytes with the format they were written in; the array reference is stored as
 * passed.
 */
package events;

import encoding.PayloadFormat;

public final class EncodedData {
    public final PayloadFormat encoding;
    public final byte[] bytes;

    public EncodedData(PayloadFormat encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
