/*
 * A mutable slot that a Task fills with its result; null until then.
 */
package tasks;

/** What a Task produced. */
public final class Outcome {
    public Object value;
}
