/*
 * Receives stream events and errors by code.
 */
package camera;

import streams.StreamEvent;

public interface Listener {
    void onStreamEvent(int code, StreamEvent event);

    void onError(int code, ErrorInfo error);
}
