/*
 * The client types a descriptor can carry; only one is defined.
 */
package wire;

public enum ClientType {
    ANDROID_FIREBASE
}
