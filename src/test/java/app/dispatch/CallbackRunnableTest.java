/*
 * Tests CallbackRunnable, whose trailing integer selects which callback it delivers to its target
 * when run. Each test wraps a different holder or listener, runs it synchronously and records what
 * the target receives in got. Cases cover a plain dispatch handler, stream and error listeners,
 * torch control, camera callbacks, BLE peripheral channels, GATT connection changes and
 * subscription fan-out.
 */
package app.dispatch;

import static org.junit.Assert.*;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import ble.*;
import camera.*;
import channels.MessageChannel;
import control.TorchController;
import events.Subscription;
import io.flutter.plugins.camera.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArraySet;
import messaging.LocalMessenger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLog;
import streams.StreamEvent;

@RunWith(RobolectricTestRunner.class)
public class CallbackRunnableTest {
    final List<Object> got = new ArrayList<>();

    @Test
    public void deliversToHandlerAndListener() {
        // Kind 0 calls the handler with the two arguments, recorded as "1:x".
        new CallbackRunnable(new DispatchHolder((c, a) -> got.add(c + ":" + a)), 1, "x", 0).run();
        StreamEvent event = new StreamEvent("frame", 7);
        ErrorInfo error = new ErrorInfo(3, "lost");
        Listener listener = new Listener() {
            public void onStreamEvent(int code, StreamEvent e) { got.add(e); }
            public void onError(int code, ErrorInfo e) { got.add(e); }
        };
        // Kinds 1 and 2 hand the stream event and the error to the matching listener methods, in
        // call order.
        new CallbackRunnable(listener, event, 2, 1).run();
        new CallbackRunnable(listener, 2, error, 2).run();
        assertEquals(Arrays.asList("1:x", event, error), got);
    }

    @Test
    public void torch() {
        List<String> fails = new ArrayList<>();
        TorchController noFlash = new TorchController(got::add, false, true);
        // Without a flash unit the callback fails with "No flash unit", and nothing reaches the
        // sink.
        new CallbackRunnable(noFlash, 1, (callbacks.ResultCallback) e -> fails.add(e.getMessage()), 3).run();
        TorchController torch = new TorchController(got::add, true, false);
        torch.torchState = 1;
        // While the camera is inactive the request fails with "Camera is not active." and
        // torchState is reset from 1 to 0.
        new CallbackRunnable(torch, 1, (callbacks.ResultCallback) e -> fails.add(e.getMessage()), 3).run();
        assertEquals(0, torch.torchState);
        torch.active = true;
        callbacks.ResultCallback first = e -> fails.add("first " + e.getMessage());
        callbacks.ResultCallback second = e -> fails.add("second");
        // Once active, level 5 is sent to the sink, stored as torchState and marks the torch
        // enabled.
        new CallbackRunnable(torch, 5, first, 3).run();
        assertTrue(torch.torchEnabled);
        assertEquals(5, torch.torchState);
        // Level 0 turns the torch off and replaces the pending callback. The earlier callback
        // fails with the new-request message.
        new CallbackRunnable(torch, 0, second, 3).run();
        assertFalse(torch.torchEnabled);
        assertEquals(0, torch.torchState);
        assertSame(second, torch.pendingCallback);
        assertEquals(Arrays.asList(5, 0), got);
        assertEquals(Arrays.asList("No flash unit", "Camera is not active.",
                "first There is a new enableTorch being set"), fails);
    }

    @Test
    public void cameraCallbacks() {
        // Shadow.newInstanceOf builds the hidden implementation classes without a real camera.
        CameraDevice device = (CameraDevice) Shadow.newInstanceOf("android.hardware.camera2.impl.CameraDeviceImpl");
        CameraCaptureSession session = (CameraCaptureSession) Shadow.newInstanceOf("android.hardware.camera2.impl.CameraCaptureSessionImpl");
        // Kind 4 delivers onCaptureSequenceAborted with the session and the integer argument as
        // sequence id.
        new CallbackRunnable(new CaptureCallbackHolder(new CameraCaptureSession.CaptureCallback() {
            public void onCaptureSequenceAborted(CameraCaptureSession s, int id) { got.add(s); got.add(id); }
        }), 4, session, 4).run();
        // Kind 5 delivers onError with the device and 2 as the error code.
        new CallbackRunnable(new StateCallbackHolder(new CameraDevice.StateCallback() {
            public void onOpened(CameraDevice d) {}
            public void onDisconnected(CameraDevice d) {}
            public void onError(CameraDevice d, int e) { got.add(d); got.add(e); }
        }), 2, device, 5).run();
        assertEquals(Arrays.asList(session, 4, device, 2), got);
    }

    @Test
    public void peripheralChannels() {
        LocalMessenger host = new LocalMessenger();
        String base = "dev.flutter.pigeon.universal_ble.UniversalBlePeripheralCallback.";
        // Records each message, then replies with a channel error, so every send below ends in a
        // logged failure.
        MessageChannel.Handler handler = (message, reply) -> {
            got.add(message);
            reply.reply(MessageCodec.wrapError(new ChannelError("busy", "later", null)));
        };
        // The ".x" suffix matches PeripheralApi(host, "x"), whose channel names end in ".x"; an
        // empty suffix uses the bare name.
        new MessageChannel(host, base + "onConnectionStateChange.x", MessageCodec.INSTANCE, null, 17).setMessageHandler(handler);
        new MessageChannel(host, base + "onMtuChange", MessageCodec.INSTANCE, null, 17).setMessageHandler(handler);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // Kind 6 with state 2 sends the device address and true; kind 7 sends the id and the MTU
        // as a Long.
        new CallbackRunnable(new PeripheralHolder(new PeripheralApi(host, "x")), 2, device, 6).run();
        new CallbackRunnable(new PeripheralHolder(new PeripheralApi(host, "")), 512, "dev1", 7).run();
        // No handler on the plain connection channel: the reply is the channel error.
        new CallbackRunnable(new PeripheralHolder(new PeripheralApi(host, "")), 0, device, 6).run();
        assertEquals(Arrays.asList(Arrays.asList("00:11:22:33:44:55", true), Arrays.asList("dev1", 512L)), got);
        List<String> logs = new ArrayList<>();
        // Failed sends are logged under tag "ResultHandler" with the method, the error code and
        // the message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ResultHandler")) logs.add(item.msg);
        assertEquals(Arrays.asList("onConnectionStateChange failed: busy later", "onMtuChange failed: busy later",
                "onConnectionStateChange failed: channel-error Unable to establish connection on channel: '"
                        + base + "onConnectionStateChange'."), logs);
    }

    @Test
    public void gattConnectionChanges() {
        GattHolder holder = new GattHolder();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // With no connection callback set, this first event records nothing.
        new CallbackRunnable(holder, 0, ShadowBluetoothGatt.newInstance(device), 8).run();
        holder.connectionCallback = (address, connected, error, result) -> {
            got.addAll(Arrays.asList(address, connected, error));
            result.handle(null, null);
        };
        // A connection change reports the device address, true and no error, then completes the
        // result.
        new CallbackRunnable(holder, 0, ShadowBluetoothGatt.newInstance(device), 8).run();
        // Kind 9 reports a disconnect: status 257 maps to GattErrors.FAILURE and 133 to
        // GattErrors.UNKNOWN.
        new CallbackRunnable(holder, "AA", 257, 9).run();
        new CallbackRunnable(holder, "BB", 133, 9).run();
        assertEquals(Arrays.asList("00:11:22:33:44:55", true, null, "AA", false, GattErrors.FAILURE,
                "BB", false, GattErrors.UNKNOWN), got);
    }

    @Test
    public void fansOutToLiveSubscriptions() {
        Subscription live = new Subscription("a");
        Subscription released = new Subscription("b");
        released.released = true;
        CopyOnWriteArraySet<Subscription> set = new CopyOnWriteArraySet<>(Arrays.asList(live, released));
        // Kind 10 adds flag 4 to live subscriptions, marks them notified and passes their name to
        // the sink; released ones are skipped.
        new CallbackRunnable(set, 4, (events.EventSink) got::add, 10).run();
        // Kind 11 with -1 leaves the flags unchanged but still reaches the sink, so "a" is
        // recorded twice.
        new CallbackRunnable(set, -1, (events.EventSink) got::add, 11).run();
        assertEquals(Collections.singleton(4), live.flags);
        assertTrue(live.notified);
        assertFalse(released.notified);
        assertTrue(released.flags.isEmpty());
        assertEquals(Arrays.asList("a", "a"), got);
    }
}
