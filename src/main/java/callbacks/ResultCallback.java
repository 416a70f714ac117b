/*
 * Receives the error when an operation fails.
 */
package callbacks;

public interface ResultCallback {
    void fail(Throwable error);
}
