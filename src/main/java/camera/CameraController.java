/*
 * Drives one camera through open and session setup. tryOpen asks CameraManager to open the device
 * and then returns. StateListener then records the device, the error and the next state as the
 * callbacks arrive on the handler. refreshSession needs an opened device; its session field is
 * filled only once the asynchronous configure callback succeeds. Both the controller and the
 * listener write error and state.
 */
package camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.view.Surface;

import java.util.List;

/** Opens one camera and keeps a capture session on it; the device callbacks move the state. */
public final class CameraController {
    public final CameraManager manager;
    public final String cameraId;
    public final Handler handler;
    public final List<Surface> outputs;
    /**
     * Callbacks on the handler thread write this field, and volatile makes each write visible to
     * other threads that read it.
     */
    public volatile CameraState state = CameraState.PENDING_OPEN;
    public CameraDevice device;
    public CameraCaptureSession session;
    // Last error of the device or the open, 0 when none.
    public int error;

    public CameraController(CameraManager manager, String cameraId, Handler handler, List<Surface> outputs) {
        this.manager = manager;
        this.cameraId = cameraId;
        this.handler = handler;
        this.outputs = outputs;
    }

    /** keepError leaves the last error on record until this open succeeds or fails. */
    public void tryOpen(boolean keepError) {
        // With keepError true, an earlier error code stays readable while this open is in
        // progress.
        if (!keepError) error = 0;
        state = CameraState.OPENING;
        try {
            // The outcome arrives later through StateListener on the handler, and until then the
            // state stays OPENING.
            manager.openCamera(cameraId, new StateListener(this), handler);
        } catch (CameraAccessException e) {
            // A synchronous failure never reaches the listener, so the reason and state are set
            // here.
            error = e.getReason();
            state = CameraState.OPENING_WITH_ERROR;
        }
    }

    /** Closes the current capture session and configures a new one on the opened device. */
    public void refreshSession() {
        // The old session is closed and cleared first, so session stays null until onConfigured
        // fires.
        if (session != null) session.close();
        session = null;
        try {
            // Needs device to be set by onOpened; while it is null this call throws
            // NullPointerException.
            device.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession s) {
                    session = s;
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession s) {
                    // A failed configure closes the new session, so session stays null.
                    s.close();
                }
            }, handler);
        } catch (CameraAccessException e) {
            // The reason is recorded, but the state is left unchanged.
            error = e.getReason();
        }
    }
}
