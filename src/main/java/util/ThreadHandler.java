/*
 * Wraps a Handler; post returns false when the task could not be queued, as when its looper is
 * quitting.
 */
package util;

import android.os.Handler;

public final class ThreadHandler {
    public final Handler handler;

    public ThreadHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean post(Runnable task) {
        return handler.post(task);
    }
}
