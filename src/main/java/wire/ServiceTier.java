/*
 * Tier attached to each request entry; DEFAULT is the only value.
 */
package wire;

public enum ServiceTier {
    DEFAULT
}
