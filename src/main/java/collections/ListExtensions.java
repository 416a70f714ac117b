/*
 * Gives -1 for an empty list.
 */
package collections;

import java.util.List;

public final class ListExtensions {
    public static int lastIndex(List<?> list) {
        return list.size() - 1;
    }
}
