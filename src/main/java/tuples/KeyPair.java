/*
 * An immutable pair whose equals and hashCode use both fields, so it works as a map key.
 */
package tuples;

public record KeyPair(Object first, Object second) {}
