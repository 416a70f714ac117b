/*
 * A base type holding a bound receiver object, fixed at construction.
 */
package kotlinsupport;

public class BoundReference {
    public final Object receiver;

    public BoundReference(Object receiver) {
        this.receiver = receiver;
    }
}
