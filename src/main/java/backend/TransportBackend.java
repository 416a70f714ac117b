/*
 * A marker type with no methods; backends implement it so they can be stored in the registry.
 */
package backend;

public interface TransportBackend {
}
