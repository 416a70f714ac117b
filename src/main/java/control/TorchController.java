/*
 * Holds the torch state of one camera and its capability flags.
 */
package control;

import callbacks.ResultCallback;

// The torch of one camera; CallbackRunnable kind 3 drives it.
public final class TorchController {
    public final CameraControl cameraControl;
    public final boolean hasFlashUnit;
    public boolean active;
    public boolean torchEnabled;
    /**
     * Null until a callback is stored.
     */
    public ResultCallback pendingCallback;
    public int torchState;

    public TorchController(CameraControl cameraControl, boolean hasFlashUnit, boolean active) {
        this.cameraControl = cameraControl;
        this.hasFlashUnit = hasFlashUnit;
        this.active = active;
    }

    public void setTorchState(int state) {
        // Only stores the value; cameraControl is not called here.
        torchState = state;
    }
}
