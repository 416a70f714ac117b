/*
 * Drives one camera2 device from opening through preview and recording. open creates the image
 * reader and opens the device, and the device callback stores the CameraDevice and starts the
 * preview. Every later capture path funnels into start, which builds a request, applies the
 * features and opens a fresh session. prepareMediaRecorder must run before a recording start so
 * the recorder has a surface. Camera callbacks and image frames all run on the main-looper
 * handler, and status goes out through the bundle as named events.
 */
package io.flutter.plugins.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.view.Surface;
import backend.MessengerBundle;
import factory.MultiFactory;
import focus.FocusControl;
import io.flutter.embedding.engine.renderer.SurfaceTextureEntry;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import messaging.EventStream;
import orientation.Orientation;
import quality.JpegLevel;
import settings.MediaSettings;
import shared.SharedHandle;

/**
 * A camera on camera2, sized by its preset. open opens it and starts the preview on the host's
 * surface; prepareMediaRecorder prepares the recorder; startCapture starts a session that records
 * (and streams); stopRepeating stops the repeating request and startPreview starts the preview
 * again. Events go out through the bundle.
 */
public final class Camera {
    public final Activity activity;
    public final MultiFactory cameraFeatures;
    public final MessengerBundle bundle;
    public final SharedHandle cameraProperties;
    public final MediaSettings settings;
    public File captureFile;
    public boolean recordingVideo;
    public int lensFacing;
    /**
     * Set by each session's onConfigured, and stopRepeating uses it, so stopRepeating needs a
     * session that has already been configured.
     */
    public CameraCaptureSession captureSession;
    /**
     * Created lazily by prepareMediaRecorder and reused by later calls.
     */
    public MediaRecorder mediaRecorder;
    /**
     * When it is non-null, each image the reader produces is copied and sent to it; otherwise the
     * image is only closed.
     */
    public EventStream.Sink imageStreamSink;
    /**
     * A main-looper handler: the reader listener and the device and session callbacks all run on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Wraps the host's texture; every session includes it as a target.
     */
    private final Surface preview;
    /**
     * Null until onOpened runs, so start and everything that calls it need the device to be open
     * first.
     */
    private CameraDevice device;
    /**
     * Created by open; a streaming start needs it.
     */
    private ImageReader reader;
    /**
     * The builder of the latest session; applyFeatures writes into it and does nothing while it is
     * null.
     */
    private CaptureRequest.Builder request;

    public Camera(Activity activity, SurfaceTextureEntry surface, MultiFactory cameraFeatures, MessengerBundle bundle, SharedHandle cameraProperties, MediaSettings settings) {
        this.activity = activity;
        this.cameraFeatures = cameraFeatures;
        this.bundle = bundle;
        this.cameraProperties = cameraProperties;
        this.settings = settings;
        // Sizes the texture buffers to the preset, so preview frames match the size used by the
        // reader and the recorder.
        surface.surfaceTexture.setDefaultBufferSize(settings.preset.width, settings.preset.height);
        preview = new Surface(surface.surfaceTexture);
    }

    // ImageReader has no NV21, so NV21 frames are read as YUV_420_888. A streamed frame is
    // [width, height, plane bytes...].
    public void open(int format) throws CameraAccessException {
        int width = settings.preset.width;
        int height = settings.preset.height;
        // Holds at most two images at once; the listener has to close each image, or later
        // acquires fail once both are held.
        reader = ImageReader.newInstance(width, height, format == ImageFormat.NV21 ? ImageFormat.YUV_420_888 : format, 2);
        reader.setOnImageAvailableListener(r -> {
            // Takes the newest image and discards older queued ones; gives null when nothing is
            // ready.
            Image image = r.acquireLatestImage();
            if (image == null) return;
            if (imageStreamSink != null) {
                List<Object> frame = new ArrayList<>(Arrays.asList(image.getWidth(), image.getHeight()));
                for (Image.Plane plane : image.getPlanes()) {
                    // Copies each plane out of its buffer, because the buffer is invalid once the
                    // image is closed; a YUV_420_888 image gives [width, height, y, u, v], and a
                    // JPEG image gives [width, height, bytes].
                    byte[] bytes = new byte[plane.getBuffer().remaining()];
                    plane.getBuffer().get(bytes);
                    frame.add(bytes);
                }
                imageStreamSink.success(frame);
            }
            // Closed whether or not a sink is listening, which frees the slot for the next image.
            image.close();
        }, handler);
        ((CameraManager) activity.getSystemService(Context.CAMERA_SERVICE)).openCamera(cameraProperties.cameraName, new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
                device = camera;
                try {
                    // Starts a preview with no capture callback; sessions configure
                    // asynchronously, so initialized can go out before the first frames arrive.
                    startPreview(null);
                    bundle.send("initialized", new ArrayList<>(Arrays.asList(width, height)));
                    bundle.sendDevice("orientation_changed", Orientation.of(activity).name());
                } catch (CameraAccessException | InterruptedException e) {
                    // Failures surface as an error event rather than an exception, because this
                    // code runs inside the device callback.
                    bundle.send("error", e.getMessage());
                }
            }

            @Override
            public void onDisconnected(CameraDevice camera) {
                camera.close();
                bundle.send("closing", null);
            }

            @Override
            public void onError(CameraDevice camera, int error) {
                camera.close();
                // The error event carries the numeric camera2 error code appended to its text.
                bundle.send("error", "Camera error " + error);
            }
        }, handler);
    }

    public void prepareMediaRecorder(String path) throws IOException {
        // Reuses the recorder across recordings; a new one is made only the first time.
        if (mediaRecorder == null) mediaRecorder = new MediaRecorder(activity);
        // MediaRecorder needs its sources set before the output format, its encoders set after it,
        // and prepare called last; the order below follows that state machine.
        if (settings.audio) mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        if (settings.audio) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // A null bitrate or frame rate leaves the recorder's default in place.
            if (settings.audioBitrate != null) mediaRecorder.setAudioEncodingBitRate(settings.audioBitrate);
        }
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (settings.videoBitrate != null) mediaRecorder.setVideoEncodingBitRate(settings.videoBitrate);
        if (settings.fps != null) mediaRecorder.setVideoFrameRate(settings.fps);
        mediaRecorder.setVideoSize(settings.preset.width, settings.preset.height);
        // The device turn (locked, else current) against the sensor's, mirrored for a front lens.
        Orientation locked = cameraFeatures.orientationFeature().lockedOrientation;
        int turn = (locked != null ? locked : Orientation.of(activity)).degrees;
        // Assumes the handle's characteristics is a CameraCharacteristics; anything else fails the
        // cast.
        CameraCharacteristics characteristics = (CameraCharacteristics) cameraProperties.characteristics;
        Integer sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        Integer lens = characteristics.get(CameraCharacteristics.LENS_FACING);
        // A missing LENS_FACING value counts as not front.
        boolean front = lens != null && lens == CameraCharacteristics.LENS_FACING_FRONT;
        // Example: sensor 90 with a back lens and the device at 90 gives (90 + 270) % 360 = 0,
        // while a front lens gives (90 + 90) % 360 = 180; a missing sensor value counts as 0.
        mediaRecorder.setOrientationHint(((sensor == null ? 0 : sensor) + (front ? turn : 360 - turn)) % 360);
        mediaRecorder.setOutputFile(path);
        // prepare must follow every setter, and the recorder's surface can be used only after it.
        mediaRecorder.prepare();
    }

    // Applies the features to the current request; FPS_RANGE takes the fastest range props lists.
    public void applyFeatures(SharedHandle props) {
        // Before any session has started there is no request to change.
        if (request == null) return;
        JpegLevel quality = (JpegLevel) cameraFeatures.entries.get("JPEG_QUALITY");
        // Only features present in the map are applied; absent ones keep the template's values.
        if (quality != null) request.set(CaptureRequest.JPEG_QUALITY, (byte) quality.value);
        FocusControl focus = (FocusControl) cameraFeatures.entries.get("AUTO_FOCUS");
        if (focus != null) request.set(CaptureRequest.CONTROL_AF_MODE, focus.recording
                ? CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO : CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        Range<Integer>[] ranges = ((CameraCharacteristics) props.characteristics)
                .get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        // The range is applied whenever an FPS_RANGE entry exists and the camera lists ranges.
        if (cameraFeatures.entries.containsKey("FPS_RANGE") && ranges != null) {
            Range<Integer> best = ranges[0];
            // A strict greater-than keeps the first of equal upper bounds: for [15,15], [7,30],
            // [30,30] it picks [7,30].
            for (Range<Integer> range : ranges) if (range.getUpper() > best.getUpper()) best = range;
            request.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, best);
        }
    }

    public void stopRepeating() throws CameraAccessException {
        // Stops only the repeating request and leaves mediaRecorder untouched.
        captureSession.stopRepeating();
    }

    public void startCapture(boolean record, boolean stream) throws CameraAccessException {
        // A recording start needs prepareMediaRecorder first, and a streaming start needs the
        // reader that open creates.
        start(record, stream, null);
    }

    // The preview repeats with the given capture callback (null for none).
    public void startPreview(CameraCaptureSession.CaptureCallback callback) throws CameraAccessException, InterruptedException {
        start(false, false, callback);
    }

    // A new session on the preview surface plus the recorder's and the image reader's as asked; once
    // configured it repeats the request (with the features applied) and starts the recorder.
    private void start(boolean record, boolean stream, CameraCaptureSession.CaptureCallback callback) throws CameraAccessException {
        // The record template is used only when recording; streaming alone uses the preview
        // template.
        CaptureRequest.Builder builder = device.createCaptureRequest(record ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW);
        List<Surface> targets = new ArrayList<>(Arrays.asList(preview));
        if (record) targets.add(mediaRecorder.getSurface());
        if (stream) targets.add(reader.getSurface());
        for (Surface target : targets) builder.addTarget(target);
        // Stored before applyFeatures, because that method reads this field and returns early
        // while it is null.
        request = builder;
        // Features are applied before the session exists; the builder captured below is the same
        // object, so the built request carries these settings.
        applyFeatures(cameraProperties);
        // Each call opens a new session, which replaces any earlier session on the device.
        device.createCaptureSession(targets, new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession session) {
                // Assigned only once configured, so until then captureSession still refers to the
                // previous session.
                captureSession = session;
                try {
                    session.setRepeatingRequest(builder.build(), callback, handler);
                    // The recorder starts after the repeating request is set, so frames are
                    // already being requested for its surface.
                    if (record) mediaRecorder.start();
                } catch (CameraAccessException | IllegalStateException e) {
                    // Failures here become an error event, because this callback cannot throw to
                    // the caller.
                    bundle.send("error", e.getMessage());
                }
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession session) {
                bundle.send("error", "Failed to configure the capture session");
            }
        }, handler);
    }
}
