/*
 * Writes messages to Android's log under one tag at a chosen priority.
 */
package tracking;

import android.util.Log;

public final class SegmentLogger {
    public final String tag;

    public SegmentLogger(String tag) {
        this.tag = tag;
    }

    public void log(int priority, Throwable error, String message) {
        // With an error, its stack trace follows the message on a new line; without one, only the
        // message is written.
        Log.println(priority, tag, error == null ? message : message + '\n' + Log.getStackTraceString(error));
    }

    public void verbose(String message) {
        log(Log.VERBOSE, null, message);
    }

    public void info(String message) {
        log(Log.INFO, null, message);
    }
}
