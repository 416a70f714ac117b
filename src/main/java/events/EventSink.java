/*
 * A one-method callback that sends to the listener object it is given.
 */
package events;

public interface EventSink {
    void send(Object listener);
}
