/*
 * Groups a thread handler, the receiver of session ids and the latest id; all three fields are
 * public, so callers read and write them directly.
 */
package core;

import java.util.function.IntConsumer;

import util.ThreadHandler;

/** Keeps the audio session id and hands each new one to its receiver on the handler's thread. */
public final class SessionRegistry {
    public final ThreadHandler handler;
    public final IntConsumer receiver;
    /**
     * Null until a session id has been stored.
     */
    public Integer audioSessionId;

    public SessionRegistry(ThreadHandler handler, IntConsumer receiver) {
        this.handler = handler;
        this.receiver = receiver;
    }
}
