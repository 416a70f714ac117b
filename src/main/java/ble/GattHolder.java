/*
 * Holds a mutable connection callback slot.
 */
package ble;

// Holds the connection callback that the caller registers; null drops the events.
public final class GattHolder {
    public GattCallbackHolder connectionCallback;
}
