/*
 * Both fields are fixed at construction; data may be any object.
 */
package streams;

// An event of a camera stream: its type and data.
public final class StreamEvent {
    public final String type;
    public final Object data;

    public StreamEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
