/*
 * Finishes one upload round in the event store. Given a send result, the events it carried and
 * their target, it decides which events leave the store and records the delay the backend asked
 * for. Only kind 3 is implemented; execute rejects every other kind.
 */
package jobs;

import app.channel.CaptureConfigBuilder;
import backend.SendResult;
import backend.SendStatus;
import events.TransportTarget;
import persist.EventStore;
import persist.PersistedEvent;
import sync.Guard;

/** Kind 3 hands an upload's result (SendResult) and its loaded events to the builder's EventStore. */
public final class BatchTask implements Guard.CriticalSection<Object> {
    public final CaptureConfigBuilder builder;
    public final SendResult result;
    public final Iterable<PersistedEvent> events;
    public final TransportTarget target;
    public final int attempt;
    public final int kind;

    public BatchTask(CaptureConfigBuilder builder, SendResult result, Iterable<PersistedEvent> events,
            TransportTarget target, int attempt, int kind) {
        this.builder = builder;
        this.result = result;
        this.events = events;
        this.target = target;
        this.attempt = attempt;
        this.kind = kind;
    }

    @Override
    public Object execute() {
        switch (kind) {
            case 3:
                // The builder's implementationOptions must be an EventStore here, or the cast
                // fails.
                EventStore store = (EventStore) builder.implementationOptions;
                // Sent and fatal events go; transient ones stay for the next attempt.
                if (result.status != SendStatus.TRANSIENT_ERROR) {
                    store.remove(target, events);
                }
                if (result.status == SendStatus.OK) {
                    // The delay is stored per target and replaces any earlier value; failures
                    // leave the previous delay in place.
                    store.nextRequestDelay.put(target, result.nextRequestDelay);
                }
                return null;
            default:
                throw new IllegalStateException("kind " + kind + " is not a batch task");
        }
    }
}
