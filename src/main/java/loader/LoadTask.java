/*
 * A one-shot latch releases every waiter on finish, and later finish calls do nothing; canceled is
 * volatile so other threads see it.
 */
package loader;

import java.util.concurrent.CountDownLatch;

/** A load that can be cancelled; finish() releases whoever waits on it. */
public final class LoadTask {
    public volatile boolean canceled;
    public final CountDownLatch finished = new CountDownLatch(1);

    public void finish() {
        finished.countDown();
    }
}
