package tasks;

import io.flutter.plugins.camera.h_2;
import messaging.EventStream;

/**
 * Kind 1 sends an upload request for a CctBackend (execute). Kind 12 is a camera's image-stream
 * handler: while the host listens, the camera's frames go to the sink it was given.
 */
public final class TaskRunner {
    public final int kind;
    public final Object target;

    public TaskRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void onListen(Object arguments, EventStream.Sink sink) {
        ((h_2) target).imageStreamSink = sink;
    }

    public void onCancel(Object arguments) {
        ((h_2) target).imageStreamSink = null;
    }
}
