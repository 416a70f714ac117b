/*
 * Serves three roles, chosen by constructor: a store task tagged by kind, a camera's properties
 * loaded from a CameraManager, or a camera's event channel. The two-argument constructors set kind
 * to -1, so execute throws for them and only kind 25 runs as a critical section. first and second
 * keep the constructor's inputs, which send and execute cast back.
 */
package shared;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import app.channel.CaptureConfigBuilder;
import channels.MessageChannel;
import events.TransportTarget;
import io.flutter.plugins.camera.MessageCodec;
import java.util.ArrayList;
import java.util.Arrays;
import messaging.Messenger;
import persist.EventStore;
import sync.Guard;

/**
 * Kind 25 is an event-store task that loads a target's events. The two-argument constructors
 * build a camera's properties (from a CameraManager and a camera name) and a camera's event
 * channel (from a messenger and the texture id).
 */
public final class SharedHandle implements Guard.CriticalSection<Object> {
    public final int kind;
    public final Object first;
    public final Object second;
    // The camera's properties.
    public String cameraName;
    public Object characteristics;

    public SharedHandle(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Throws CameraAccessException when the characteristics can't be read; cameraName and
     * characteristics are set only by this constructor.
     */
    public SharedHandle(CameraManager cameraManager, String cameraName) throws CameraAccessException {
        this(-1, cameraManager, cameraName);
        this.cameraName = cameraName;
        this.characteristics = cameraManager.getCameraCharacteristics(cameraName);
    }

    public SharedHandle(Messenger messenger, String textureId) {
        this(-1, messenger, textureId);
    }

    // Sends [method, args] on the camera's event channel.
    public void send(String method, Object args) {
        // Builds a new channel on every call, named by the texture id; only the messenger-built
        // handle passes the cast.
        new MessageChannel((Messenger) first, "camera/events/" + second, MessageCodec.INSTANCE, null, 0)
                .send(new ArrayList<>(Arrays.asList(method, args)), null);
    }

    @Override
    public Object execute() {
        switch (kind) {
            case 25:
                // first must be a CaptureConfigBuilder whose implementationOptions is the
                // EventStore, and second the target; run through EventStore.runCritical, the load
                // shares the store's lock.
                return ((EventStore) ((CaptureConfigBuilder) first).implementationOptions).loadEvents((TransportTarget) second);
            default:
                throw new IllegalStateException("kind " + kind + " is not a store task");
        }
    }
}
