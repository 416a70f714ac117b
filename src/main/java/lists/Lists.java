/*
 * Builds a mutable list from varargs, unlike the fixed-size list that Arrays.asList returns.
 */
package lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Lists {
    public static List<Object> of(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
