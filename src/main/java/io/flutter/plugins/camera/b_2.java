package io.flutter.plugins.camera;

import android.hardware.camera2.CameraDevice;

// Holds the camera device's state callback.
public final class b_2 {
    public final CameraDevice.StateCallback b;

    public b_2(CameraDevice.StateCallback b) {
        this.b = b;
    }
}
