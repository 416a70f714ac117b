/*
 * Maps a sample's source time in microseconds to its output time.
 */
package timing;

public interface Interpolation {
    long interpolate(long timeUs);
}
