/*
 * The open states of a camera controller.
 */
package camera;

public enum CameraState {
    PENDING_OPEN, OPENING, OPENING_WITH_ERROR, OPENED
}
