/*
 * Throws NullPointerException for null values.
 */
package checks;

public final class NullChecks {
    // Fails naming the expression that gave null.
    public static void checkResult(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static void check(Object value) {
        // Throws with no message, unlike checkResult.
        if (value == null) throw new NullPointerException();
    }
}
