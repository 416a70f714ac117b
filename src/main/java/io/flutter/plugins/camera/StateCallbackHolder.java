/*
 * Keeps one camera device state callback in a final field, fixed at construction.
 */
package io.flutter.plugins.camera;

import android.hardware.camera2.CameraDevice;

// Holds the camera device's state callback.
public final class StateCallbackHolder {
    public final CameraDevice.StateCallback callback;

    public StateCallbackHolder(CameraDevice.StateCallback callback) {
        this.callback = callback;
    }
}
