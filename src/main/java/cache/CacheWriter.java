/*
 * Buffers bytes and makes flush throw unchecked exceptions.
 */
package cache;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/** Buffers writes; flush() passes them to the stream it was given. */
public final class CacheWriter extends BufferedOutputStream {
    public boolean closed;

    public CacheWriter(OutputStream out) {
        super(out);
    }

    @Override
    public void flush() {
        try {
            super.flush();
        } catch (IOException e) {
            // The IOException is wrapped as UncheckedIOException, so callers of flush need no
            // checked handling.
            throw new UncheckedIOException(e);
        }
    }
}
