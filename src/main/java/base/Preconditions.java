/*
 * Throws IllegalStateException, with no message, when a condition is false.
 */
package base;

public final class Preconditions {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
