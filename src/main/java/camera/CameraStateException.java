/*
 * A checked exception for camera state problems.
 */
package camera;

public class CameraStateException extends Exception {
    public CameraStateException(String message) {
        super(message);
    }
}
