/*
 * The outcome of a send, with the delay to wait before the next request.
 */
package backend;

public final class SendResult {
    public final SendStatus status;
    public final long nextRequestDelay;

    public SendResult(SendStatus status, long nextRequestDelay) {
        this.status = status;
        this.nextRequestDelay = nextRequestDelay;
    }
}
