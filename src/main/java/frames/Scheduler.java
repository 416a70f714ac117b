/*
 * Couples a registry with an optional key selection and a preparation hook.
 */
package frames;

import java.util.Set;

/** Dispatches the selected keys (null: all) of its registry after prepare(). */
public final class Scheduler {
    public final Registry registry;
    /**
     * Null selects every key of the registry.
     */
    public Set<FrameKey> selectedKeys;
    private final Runnable onPrepare;

    public Scheduler(Registry registry, Runnable onPrepare) {
        this.registry = registry;
        this.onPrepare = onPrepare;
    }

    public void prepare() {
        // Only runs the hook.
        onPrepare.run();
    }
}
