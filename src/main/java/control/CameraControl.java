/*
 * Turns the torch on or off by state.
 */
package control;

public interface CameraControl {
    void enableTorch(int state);
}
