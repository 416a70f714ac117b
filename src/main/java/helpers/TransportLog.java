/*
 * Formats one argument into the message and logs it at debug level.
 */
package helpers;

import android.util.Log;

public final class TransportLog {
    public static void debug(String tag, String format, Object arg) {
        Log.d(tag, String.format(format, arg));
    }
}
