/*
 * A shared, immutable list with no elements.
 */
package collections;

import java.util.AbstractList;

public final class EmptyItems extends AbstractList<Object> {
    public static final EmptyItems INSTANCE = new EmptyItems();

    public Object get(int index) {
        // Every index is out of range, so this always throws.
        throw new IndexOutOfBoundsException("Empty list has no " + index);
    }

    public int size() {
        return 0;
    }
}
