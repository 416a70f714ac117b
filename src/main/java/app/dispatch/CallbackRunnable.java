/*
 * Defers a callback as a Runnable: it stores a target, an int code, an argument and a kind
 * selector, and run() uses the kind to choose what to call. The branches forward events to a
 * handler or a camera listener, change torch state, report capture or device errors, send
 * peripheral connection-state or MTU messages over a named message channel, report GATT connection
 * changes, or notify a set of subscriptions. Both constructors set the same four final fields, so
 * each instance performs exactly one delivery. run() casts target and argument without checking
 * them, so the caller must pair each kind with objects of the matching types.
 */
package app.dispatch;

import camera.CameraStateException;
import camera.ErrorInfo;
import camera.Listener;

import streams.StreamEvent;

import codecs.Schedulers;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

import java.util.concurrent.CopyOnWriteArraySet;

import control.CameraControl;
import control.TorchController;

import callbacks.ResultCallback;

import ble.GattCallbackHolder;
import ble.GattErrors;
import ble.GattHolder;
import ble.PeripheralApi;
import ble.PeripheralHolder;

import channels.MessageChannel;
import channels.Strings;
import checks.NullChecks;
import events.EventSink;
import events.Subscription;
import lists.Lists;
import replies.ResultHandler;

public final class CallbackRunnable implements Runnable {
    public final Object target;
    public final int code;
    public final Object argument;
    /**
     * Kinds 0 to 9 have their own cases. Any other value falls to the default branch, which treats
     * target as a CopyOnWriteArraySet of subscriptions and argument as an EventSink.
     */
    public final int kind;

    public CallbackRunnable(Object target, int code, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.code = code;
        this.argument = argument;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        boolean enabled;
        // Used only in case 6. A code equal to 2 reports connected as true, and any other code,
        // such as 0, reports false.
        int connectedState = 2;
        switch(kind) {
            case 0: {
                ((EventHandler)((DispatchHolder)target).handler).handle(this.code, argument);
                break;
            }
            case 1: {
                ((Listener)target).onStreamEvent(this.code, ((StreamEvent)argument));
                break;
            }
            case 2: {
                ((Listener)target).onError(this.code, ((ErrorInfo)argument));
                break;
            }
            case 3: {
                CameraControl cameraControl = ((TorchController)target).cameraControl;
                int state = this.code;
                ResultCallback callback = (ResultCallback)argument;
                // With no flash unit the request is rejected and the torch state is left as it
                // was.
                if(!((TorchController)target).hasFlashUnit) {
                    if(callback != null) {
                        callback.fail(new IllegalStateException("No flash unit"));
                    }
                }
                else if(((TorchController)target).active) {
                    // Only 0 turns the torch off. Any other value, such as 1, turns it on.
                    if(state == 0) {
                        enabled = false;
                    }
                    else {
                        enabled = true;
                    }
                    ((TorchController)target).torchEnabled = enabled;
                    cameraControl.enableTorch(state);
                    ((TorchController)target).setTorchState(state);
                    // Only one pending callback is kept. The earlier one is failed before it is
                    // replaced, so its caller gets an error instead of waiting forever. The new
                    // callback is stored here, not completed.
                    ResultCallback previousCallback = ((TorchController)target).pendingCallback;
                    if(previousCallback != null) {
                        previousCallback.fail(new CameraStateException("There is a new enableTorch being set"));
                    }
                    ((TorchController)target).pendingCallback = callback;
                }
                else {
                    ((TorchController)target).setTorchState(0);
                    if(callback != null) {
                        callback.fail(new CameraStateException("Camera is not active."));
                    }
                }
                break;
            }
            case 4: {
                ((io.flutter.plugins.camera.CaptureCallbackHolder)target).callback.onCaptureSequenceAborted(((CameraCaptureSession)argument), this.code);
                break;
            }
            case 5: {
                ((io.flutter.plugins.camera.StateCallbackHolder)target).callback.onError(((CameraDevice)argument), this.code);
                break;
            }
            case 6: {
                PeripheralApi peripheralApi = ((PeripheralHolder)target).peripheralApi;
                String address = ((BluetoothDevice)argument).getAddress();
                NullChecks.checkResult(address, "getAddress(...)");
                boolean connected = this.code == connectedState;
                ResultHandler resultHandler = new ResultHandler(3);
                String suffix = peripheralApi.channelSuffix;
                // The suffix is appended with a dot only when it is non-empty. For example, the
                // suffix "a" gives "...onConnectionStateChange.a", and an empty suffix leaves the
                // base name unchanged.
                String channelName = Strings.concat("dev.flutter.pigeon.universal_ble.UniversalBlePeripheralCallback.onConnectionStateChange", suffix.length() > 0 ? "." + suffix : "");
                // The message payload is a two-element list of the device address and the
                // connected flag.
                new MessageChannel(peripheralApi.messenger, channelName, Schedulers.codec(), null, 17).send(Lists.of(new Object[]{address, Boolean.valueOf(connected)}), new io.flutter.plugins.camera.CallbackReply(resultHandler, channelName, 10));
                break;
            }
            case 7: {
                PeripheralApi peripheralApi = ((PeripheralHolder)target).peripheralApi;
                // The code is widened to long and sent as the MTU, together with the device id, in
                // a two-element list.
                long mtu = (long)this.code;
                String deviceId = ((String)argument);
                ResultHandler resultHandler = new ResultHandler(5);
                String suffix = peripheralApi.channelSuffix;
                String channelName = Strings.concat("dev.flutter.pigeon.universal_ble.UniversalBlePeripheralCallback.onMtuChange", suffix.length() > 0 ? "." + suffix : "");
                new MessageChannel(peripheralApi.messenger, channelName, Schedulers.codec(), null, 17).send(Lists.of(new Object[]{deviceId, mtu}), new io.flutter.plugins.camera.CallbackReply(resultHandler, channelName, 8));
                break;
            }
            case 8: {
                GattCallbackHolder callbackHolder = ((GattHolder)target).connectionCallback;
                // If no connection callback is registered, the event is dropped silently.
                if(callbackHolder != null) {
                    String address = ((BluetoothGatt)argument).getDevice().getAddress();
                    NullChecks.checkResult(address, "getAddress(...)");
                    // Reports a connection. The address comes from the GATT object's device, and
                    // the status code is converted by GattErrors.fromStatus.
                    callbackHolder.onConnectionChanged(address, true, GattErrors.fromStatus(this.code), new ResultHandler(6));
                    break;
                }
                break;
            }
            case 9: {
                GattCallbackHolder callbackHolder = ((GattHolder)target).connectionCallback;
                if(callbackHolder != null) {
                    // Unlike case 8, the argument here is already the address string, and the
                    // change is reported as a disconnection.
                    String address = (String)argument;
                    NullChecks.check(address);
                    callbackHolder.onConnectionChanged(address, false, GattErrors.fromStatus(this.code), new ResultHandler(6));
                    break;
                }
                break;
            }
            default: {
                // Iterating a CopyOnWriteArraySet walks a snapshot, so subscriptions added or
                // removed during delivery do not disturb this loop. Released subscriptions are
                // skipped.
                for(Object subscription: ((CopyOnWriteArraySet)target)) {
                    if(!((Subscription)subscription).released) {
                        int flag = this.code;
                        // A code of -1 records no flag, but the subscription is still marked as
                        // notified and its listener is still sent the event.
                        if(flag != -1) {
                            ((Subscription)subscription).flags.add(flag);
                        }
                        ((Subscription)subscription).notified = true;
                        ((EventSink)argument).send(((Subscription)subscription).listener);
                    }
                }
            }
        }
    }

    /**
     * Sets the same fields as the first constructor. Only the parameter order differs, with
     * argument before code, which keeps the two overloads apart.
     */
    public CallbackRunnable(Object target, Object argument, int code, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.code = code;
    }
}
