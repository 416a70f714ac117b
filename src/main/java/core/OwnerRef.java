/*
 * Holds one owner object in a final field, fixed once it is constructed.
 */
package core;

public final class OwnerRef {
    public final Object owner;

    public OwnerRef(Object owner) {
        this.owner = owner;
    }
}
