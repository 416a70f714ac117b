/*
 * Holds the peripheral API fixed at construction.
 */
package ble;

public final class PeripheralHolder {
    public final PeripheralApi peripheralApi;

    public PeripheralHolder(PeripheralApi peripheralApi) {
        this.peripheralApi = peripheralApi;
    }
}
