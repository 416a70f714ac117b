/*
 * Records the last reply to a host callback and logs failures, the kind chosen at construction
 * naming the callback in the log line.
 */
package replies;

import android.util.Log;
import io.flutter.plugins.camera.ChannelError;

/**
 * Receives the outcome of a callback sent to the host: kind 3 for a connection state, 5 for an MTU
 * change, 6 for a GATT connection change. It keeps the last outcome and logs a failure.
 */
public final class ResultHandler {
    public final int kind;
    public boolean completed;
    public Object value;
    public ChannelError error;

    public ResultHandler(int kind) {
        this.kind = kind;
    }

    public void handle(Object value, ChannelError error) {
        String callback;
        // An unknown kind throws before any field changes, so completed stays false and nothing is
        // stored.
        switch (kind) {
            case 3:
                callback = "onConnectionStateChange";
                break;
            case 5:
                callback = "onMtuChange";
                break;
            case 6:
                callback = "onConnectionChanged";
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
        // Each call overwrites value and error, so only the latest reply remains.
        this.completed = true;
        this.value = value;
        this.error = error;
        // A null error counts as success; the value is stored either way.
        if (error != null) {
            Log.w("ResultHandler", callback + " failed: " + error.code + " " + error.getMessage());
        }
    }
}
