/*
 * Runs four short flows in one Robolectric test and prints the state each leaves behind instead of
 * asserting it. The first three are called directly on the test thread. The last flow needs a real
 * activity and a fake camera registered with the shadow camera manager. It ends by idling the main
 * looper so that work posted during the flow runs before the test returns.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import app.channel.CaptureConfigBuilder;
import app.dispatch.CallbackRunnable;
import app.rendering.slot.DispatchTask;
import app.rendering.slot.PlaybackController;
import app.rendering.slot.RendererSlot;
import app.rendering.slot.SampleStream;
import control.TorchController;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugins.camera.PlatformMediaSettings;
import io.flutter.plugins.camera.MessageCodec;
import java.util.ArrayList;
import java.util.Arrays;
import messaging.EventStream;
import messaging.LocalMessenger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import sync.CountdownTask;

/** One flow through each of the four classes, as an app runs them; it prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        // CallbackRunnable: a torch request on an active camera with a flash unit.
        TorchController torch = new TorchController(
                state -> System.out.println("enableTorch(" + state + ")"), true, true);
        // run is called directly rather than posted, so its effect on the torch is done when the
        // next line prints; the lambda prints any enableTorch call the run makes.
        new CallbackRunnable(torch, 1, null, 3).run();
        System.out.println("torch state " + torch.torchState + ", enabled " + torch.torchEnabled);

        // DispatchTask: a countdown of 1 run once.
        CountdownTask countdown = new CountdownTask(1, () -> System.out.println("countdown completed"));
        // Also run directly on the test thread, so the remaining count printed next reflects this
        // single run.
        new DispatchTask(14, countdown).run();
        System.out.println("countdown remaining " + countdown.remaining);

        // RendererSlot: one enabled stream started, then released.
        SampleStream stream = new SampleStream();
        stream.state = 1;
        // The stream's state is set before the slot is built and started.
        RendererSlot slot = new RendererSlot(stream, null, 0);
        slot.startPendingStream();
        slot.release(stream, new PlaybackController());
        // The lifecycle list records "started", "stopped", "disabled" with the stream info and
        // "reset" as those SampleStream callbacks run, so this print shows which of them the slot
        // called and in what order.
        System.out.println("stream " + stream.lifecycle + ", state " + stream.state);

        // CaptureConfigBuilder: the camera API on a messenger, and a create message sent to it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers camera id "0" with default characteristics on the shadow CameraManager, so a
        // lookup of that id finds a camera.
        shadowOf(activity.getSystemService(CameraManager.class))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        LocalMessenger messenger = new LocalMessenger();
        // The same messenger backs the event stream here and setUp below, so the create message
        // sent later travels on the messenger the API was set up on.
        CaptureConfigBuilder api = new CaptureConfigBuilder(
                activity, messenger, null, null, new FlutterRenderer(), new EventStream(messenger, "frames"), null);
        // setUp runs before the create message is sent.
        CaptureConfigBuilder.setUp(messenger, api);
        PlatformMediaSettings settings = new PlatformMediaSettings(PlatformMediaSettings.Preset.HIGH, 30L, 2000000L, 64000L, true);
        // The arguments are encoded as the list ["0", settings], where "0" is the id registered
        // above; the reply is decoded with the same codec before it is printed.
        messenger.send("dev.flutter.pigeon.camera_android.CameraApi.create",
                MessageCodec.INSTANCE.encodeMessage(new ArrayList<>(Arrays.asList("0", settings))),
                reply -> System.out.println("create replied " + MessageCodec.INSTANCE.decodeMessage(reply) + " (the texture id)"));
        // Runs the tasks queued on the main looper, including any posted reply, before the test
        // method ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
