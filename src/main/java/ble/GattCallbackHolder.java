/*
 * Callback for changes in connection state.
 */
package ble;

import replies.ResultHandler;

public interface GattCallbackHolder {
    // error is null when the status was success; the outcome goes to result.
    void onConnectionChanged(String address, boolean connected, GattErrors error, ResultHandler result);
}
