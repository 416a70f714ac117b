/*
 * Lets callers run a section under an owner's lock; EventStore implements it with its own monitor.
 */
package sync;

/**
 * Runs a section of work under the owner's lock and returns what it gives.
 */
public interface Guard {

    interface CriticalSection<T> {
        T execute();
    }

    <T> T runCritical(CriticalSection<T> section);
}
