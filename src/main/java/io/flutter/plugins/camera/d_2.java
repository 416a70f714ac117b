package io.flutter.plugins.camera;

import android.hardware.camera2.CameraCaptureSession;

// Holds the capture session's capture callback.
public final class d_2 {
    public final CameraCaptureSession.CaptureCallback b;

    public d_2(CameraCaptureSession.CaptureCallback b) {
        this.b = b;
    }
}
