/*
 * Null-checks a parameter and throws a NullPointerException that names it.
 */
package kotlinsupport;

public final class Checks {
    public static void checkParameter(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter " + name + " is null");
    }
}
