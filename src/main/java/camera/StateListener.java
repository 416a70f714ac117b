/*
 * Moves the controller's state in response to device callbacks. Disconnect and error share one
 * cleanup that closes the device and drops both the device and the session.
 */
package camera;

import android.hardware.camera2.CameraDevice;

/** The device callbacks of one open; they move the controller's state. */
public final class StateListener extends CameraDevice.StateCallback {
    public final CameraController controller;

    public StateListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onOpened(CameraDevice device) {
        controller.device = device;
        // A successful open clears any error that was kept by tryOpen(true).
        controller.error = 0;
        controller.state = CameraState.OPENED;
    }

    @Override
    public void onDisconnected(CameraDevice device) {
        lost(device, CameraState.PENDING_OPEN);
    }

    // An error while opening can be retried; a lost open device waits for a new open.
    @Override
    public void onError(CameraDevice device, int error) {
        controller.error = error;
        // The state is read before lost overwrites it.
        lost(device, controller.state == CameraState.OPENING ? CameraState.OPENING_WITH_ERROR : CameraState.PENDING_OPEN);
    }

    private void lost(CameraDevice device, CameraState next) {
        // The device and session are cleared together, so no session is left on a closed device.
        device.close();
        controller.device = null;
        controller.session = null;
        controller.state = next;
    }
}
