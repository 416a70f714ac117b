/*
 * Maps GATT status codes from the platform to named errors.
 */
package ble;

import android.bluetooth.BluetoothGatt;

// The failure statuses that BluetoothGatt defines; UNKNOWN for any other code.
public enum GattErrors {
    READ_NOT_PERMITTED(BluetoothGatt.GATT_READ_NOT_PERMITTED),
    WRITE_NOT_PERMITTED(BluetoothGatt.GATT_WRITE_NOT_PERMITTED),
    INSUFFICIENT_AUTHENTICATION(BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION),
    REQUEST_NOT_SUPPORTED(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED),
    INVALID_OFFSET(BluetoothGatt.GATT_INVALID_OFFSET),
    INSUFFICIENT_AUTHORIZATION(BluetoothGatt.GATT_INSUFFICIENT_AUTHORIZATION),
    INVALID_ATTRIBUTE_LENGTH(BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH),
    INSUFFICIENT_ENCRYPTION(BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION),
    CONNECTION_CONGESTED(BluetoothGatt.GATT_CONNECTION_CONGESTED),
    CONNECTION_TIMEOUT(BluetoothGatt.GATT_CONNECTION_TIMEOUT),
    FAILURE(BluetoothGatt.GATT_FAILURE),
    /**
     * A status of -1 matches UNKNOWN in the loop, which is the same result as the fallback.
     */
    UNKNOWN(-1);

    public final int status;

    GattErrors(int status) {
        this.status = status;
    }

    // Success is no error: null.
    public static GattErrors fromStatus(int status) {
        // Success is checked first, so it never maps to any constant.
        if (status == BluetoothGatt.GATT_SUCCESS) return null;
        // Searches in declaration order and returns the first constant whose status matches; any
        // unmatched code falls through to UNKNOWN.
        for (GattErrors e : values()) {
            if (e.status == status) return e;
        }
        return UNKNOWN;
    }
}
