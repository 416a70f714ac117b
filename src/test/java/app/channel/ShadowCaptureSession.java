/*
 * Robolectric shadow for the camera capture session class, applied through CameraApiTest's Config,
 * whose abortCaptures does nothing.
 */
package app.channel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;

/**
 * The host's part for camera tests: Robolectric's capture session throws NullPointerException on
 * abortCaptures; here there are no in-flight captures to drop.
 */
@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
public class ShadowCaptureSession extends ShadowCameraCaptureSessionImpl {

    @Implementation
    protected void abortCaptures() {}
}
