/*
 * Holds the one flag a PlaybackMonitor's host reports: whether the timeout was reached.
 */
package monitor;

/** State a PlaybackMonitor reports to its host. */
public final class MonitorState {
    public boolean timeoutReached;
}
