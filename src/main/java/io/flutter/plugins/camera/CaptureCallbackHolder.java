/*
 * Keeps one capture-session capture callback in a final field, fixed at construction.
 */
package io.flutter.plugins.camera;

import android.hardware.camera2.CameraCaptureSession;

// Holds the capture session's capture callback.
public final class CaptureCallbackHolder {
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureCallbackHolder(CameraCaptureSession.CaptureCallback callback) {
        this.callback = callback;
    }
}
