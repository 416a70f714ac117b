// Stand-in for the lifecycle library's process owner.
package androidx.lifecycle;

public class ProcessLifecycleOwner {
    public final LifecycleRegistry registry;
    public int resumedCounter;
    public int startedCounter;
    public boolean pauseSent;
    public boolean stopSent;

    /**
     * This stub has a public constructor. The library's owner is a singleton reached through
     * ProcessLifecycleOwner.get().
     */
    public ProcessLifecycleOwner(LifecycleRegistry registry) {
        this.registry = registry;
    }
}
