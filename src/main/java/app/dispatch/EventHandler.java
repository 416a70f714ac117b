/*
 * A callback that takes an integer code and one untyped argument.
 */
package app.dispatch;

public interface EventHandler {
    void handle(int code, Object argument);
}
