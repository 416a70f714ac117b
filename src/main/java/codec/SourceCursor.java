/*
 * Points at one index in a list of sources.
 */
package codec;

import java.util.List;

public record SourceCursor(int index, List<?> sources) {
    public boolean isLast() {
        return index == sources.size() - 1;
    }
}
