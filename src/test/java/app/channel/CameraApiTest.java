/*
 * Robolectric tests that drive the camera host API over a local messenger, as a Dart caller would.
 * Each call encodes its arguments, sends them on a pigeon channel name, idles the main looper and
 * decodes the single reply. A fake back camera "0" must be registered before the API is built.
 * Messages on the per-camera event and device channels are collected in events, so tests can
 * assert the order of notifications next to the replies.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugins.camera.PlatformDeviceOrientation;
import io.flutter.plugins.camera.PlatformImageFormatGroup;
import io.flutter.plugins.camera.PlatformMediaSettings;
import io.flutter.plugins.camera.Result;
import io.flutter.plugins.camera.Camera;
import io.flutter.plugins.camera.VoidResult;
import io.flutter.plugins.camera.MessageCodec;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import messaging.EventStream;
import messaging.LocalMessenger;
import orientation.Orientation;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaRecorder;
import quality.JpegLevel;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCaptureSession.class)
public class CameraApiTest {
    /**
     * A successful void reply is a one-element list holding null.
     */
    private static final List<Object> OK = Collections.singletonList(null);
    private final LocalMessenger messenger = new LocalMessenger();
    private final List<Object> events = new ArrayList<>();
    private Activity activity;
    private CaptureConfigBuilder api;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers a back-facing camera with id "0" so that create can find and open it.
        CameraCharacteristics traits = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(traits).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(activity.getSystemService(CameraManager.class)).addCamera("0", traits);
        // The EventStream on channel "frames" is the one the recording test later listens to.
        api = new CaptureConfigBuilder(activity, messenger, null, null, new FlutterRenderer(), new EventStream(messenger, "frames"), null);
        // Installs the API handlers on the messenger; call depends on this having run.
        CaptureConfigBuilder.setUp(messenger, api);
        // "camera/events/0" matches the id 0 that create returns, so per-camera notifications land
        // in events.
        for (String channel : new String[] {"camera/events/0", "camera/device"}) {
            messenger.setMessageHandler(channel, (message, reply) -> events.add(MessageCodec.INSTANCE.decodeMessage(message)));
        }
    }

    private List<?> call(String method, Object... args) {
        List<Object> replies = new ArrayList<>();
        messenger.send("dev.flutter.pigeon.camera_android.CameraApi." + method,
                MessageCodec.INSTANCE.encodeMessage(new ArrayList<>(Arrays.asList(args))), r -> replies.add(MessageCodec.INSTANCE.decodeMessage(r)));
        // Replies may be posted to the main looper, so it is idled before reading; get(0) fails if
        // no reply arrived.
        shadowOf(Looper.getMainLooper()).idle();
        return (List<?>) replies.get(0);
    }

    private Camera create() {
        // The reply wraps the new camera id, 0L, as a Long. The settings are the HIGH preset, 30
        // fps, 2000000 video bps, 64000 audio bps and audio on, which the recording test reads
        // back from the recorder.
        assertEquals(Arrays.asList(0L), call("create", "0", new PlatformMediaSettings(PlatformMediaSettings.Preset.HIGH, 30L, 2000000L, 64000L, true)));
        // The created camera is read back from api.zslDisabled.
        return (Camera) api.zslDisabled;
    }

    @Test
    public void createAndInitializeOpenTheCameraWithItsPreview() {
        Camera camera = create();
        assertEquals(OK, call("initialize", PlatformImageFormatGroup.JPEG));
        assertNotNull(camera.captureSession);
        // Initializing sends "initialized" with a 1280x720 preview size first, then the starting
        // orientation PORTRAIT_UP.
        assertEquals(Arrays.asList(Arrays.asList("initialized", Arrays.asList(1280, 720)),
                Arrays.asList("orientation_changed", "PORTRAIT_UP")), events);
    }

    @Test
    public void jpegQualityAndLockedOrientationAreStored() {
        Camera camera = create();
        // 150 is kept as given: the assertion below reads 150 back from the JPEG_QUALITY entry.
        assertEquals(OK, call("setJpegImageQuality", 150L));
        assertEquals(OK, call("lockCaptureOrientation", PlatformDeviceOrientation.LANDSCAPE_RIGHT));
        assertEquals(150, ((JpegLevel) camera.cameraFeatures.entries.get("JPEG_QUALITY")).value);
        assertEquals(Orientation.LANDSCAPE_RIGHT, camera.cameraFeatures.orientationFeature().lockedOrientation);
    }

    @Test
    public void recordingGoesToTheFileThatStopReturns() {
        Camera camera = create();
        call("initialize", PlatformImageFormatGroup.YUV420);
        assertEquals(OK, call("startVideoRecording", true));
        ShadowMediaRecorder recorder = shadowOf(camera.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The recorder gets the frame rate and both bit rates from create, and width 1280 from the
        // HIGH preset.
        assertEquals(Arrays.asList(30, 2000000, 64000, 1280), Arrays.asList(recorder.getVideoFrameRate(),
                recorder.getVideoEncodingBitRate(), recorder.getAudioEncodingBitRate(), recorder.getVideoWidth()));
        String path = recorder.getOutputPath();
        // Sending "listen" on the frames channel attaches an image stream sink to the camera while
        // it records.
        messenger.send("frames", MessageCodec.INSTANCE.encodeMessage("listen"), null);
        assertNotNull(camera.imageStreamSink);

        // Stopping replies with the recorder's output path, a REC*.mp4 file in the cache
        // directory, and resets the recorder.
        assertEquals(Arrays.asList(path), call("stopVideoRecording"));
        File file = new File(path);
        assertEquals(activity.getCacheDir(), file.getParentFile());
        assertTrue(file.getName().startsWith("REC") && path.endsWith(".mp4"));
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.getState());
        // A second stop with nothing recording replies with an empty string instead of an error.
        assertEquals(Arrays.asList(""), call("stopVideoRecording"));
    }

    @Test
    public void unavailableChannelNamesItsMethodAndNullApiClears() {
        // Before any camera exists, takePicture replies with code "unavailable", a message naming
        // the method and null details.
        assertEquals(Arrays.asList("unavailable", "CameraApi.takePicture is not available here", null), call("takePicture"));
        // 29 API handlers are registered under names containing "CameraApi".
        assertEquals(29, messenger.handlers.keySet().stream().filter(n -> n.contains("CameraApi")).count());
        CaptureConfigBuilder.setUp(messenger, null);
        // Passing a null API removes them all, leaving only the two event handlers from setUp.
        assertEquals(2, messenger.handlers.size());
    }

    @Test
    public void errorsAreReplied() {
        // initialize before create finds no camera, so the error code "cameraNotFound" comes first
        // in the reply.
        assertEquals("cameraNotFound", call("initialize", PlatformImageFormatGroup.NV21).get(0));
        List<Object> replies = new ArrayList<>();
        CameraAccessException busy = new CameraAccessException(CameraAccessException.CAMERA_IN_USE, "busy");
        // A CameraAccessException is replied with code "CameraAccess"; any other exception, as on
        // the next line, gets code "error". Both carry the message and null details.
        CaptureConfigBuilder.replyError(busy, new VoidResult(replies::add));
        CaptureConfigBuilder.replyErrorTo(new IOException("disk full"), new Result(replies::add));
        assertEquals(Arrays.asList(Arrays.asList("CameraAccess", busy.getMessage(), null),
                Arrays.asList("error", "disk full", null)), replies);
    }
}
