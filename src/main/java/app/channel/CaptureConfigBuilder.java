/*
 * Gathers several jobs around seven untyped Object fields whose meaning depends on which method
 * reads them. One group checks values and builds StreamSettings; setUp registers the Flutter
 * camera channels; the camera methods act on the Camera that createCamera stores in zslDisabled.
 * hasNext, createSegment and releaseSegment step each track kind through its list of sources,
 * building one step chain per source. uploadBatch loads stored events, groups them into one HTTP
 * request and writes the result back through the store. Each method casts the fields to the types
 * it expects, so an instance must be filled for the methods that will use it.
 */
package app.channel;

import helpers.StepChains;
import helpers.TransportLog;

import audio.AudioProcessStep;
import backend.BackendRegistry;
import backend.MessengerBundle;
import backend.SendResult;
import backend.SendStatus;
import backend.TransportBackend;
import base.Carrier;
import base.StepChain;
import base.UnexpectedBranchException;
import cct.BackendConfig;
import cct.CctBackend;
import codec.DecodeStep;
import codec.EncodeStep;
import codec.SourceCursor;
import codec.TimestampStep;
import collections.EmptyItems;
import collections.ListExtensions;
import config.HttpOutcome;
import config.ImplementationOptions;
import config.StreamSettings;
import encoding.PayloadFormat;
import events.EncodedData;
import events.StoredEvent;
import events.TransportTarget;
import factory.MultiFactory;
import focus.FocusControl;
import fps.FrameRateControl;
import imaging.DynamicRangeSpec;
import input.MediaSource;
import jobs.BatchTask;
import kotlinsupport.BoundReference;
import kotlinsupport.Checks;
import media.TrackKind;
import media.TrackMode;
import messaging.EventStream;
import messaging.Messenger;
import orientation.Orientation;
import output.OutputSink;
import passthrough.FormatStep;
import passthrough.ReadStep;
import passthrough.TimingStep;
import passthrough.WriteStep;
import persist.EventStore;
import persist.PersistedEvent;
import pools.CodecPool;
import presets.ResolutionLevel;
import quality.JpegLevel;
import resample.Resampler;
import segmenting.IndexedInterpolator;
import segmenting.SegmentClock;
import segmenting.SourceTable;
import segmenting.TrackMapping;
import segmenting.TrackSegment;
import settings.MediaSettings;
import shared.SharedHandle;
import stepping.Step;
import stepping.StepChainBuilder;
import stepping.VideoStepChain;
import sync.Guard;
import tasks.TaskRunner;
import timing.Interpolation;
import tracking.ForwardingSource;
import tracking.SegmentLogger;
import tracking.TrackLookup;
import transcode.EngineCallback;
import transcode.PipelineFactoryReference;
import transcode.TranscodeEngine;
import tuples.KeyPair;
import wire.ClientDescriptor;
import wire.ClientType;
import wire.ConnectionInfo;
import wire.ConnectionType;
import wire.DeviceInfo;
import wire.EventRecord;
import wire.MobileKind;
import wire.RequestBatch;
import wire.RequestEntry;
import wire.ServiceTier;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Range;
import android.util.Size;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A field holding a type other than the one a method casts to throws ClassCastException at that
 * cast, so each instance has to be filled for the single group of methods that will read it.
 */
public final class CaptureConfigBuilder {

    /**
     * Holds a Size in build, the SourceTable of per-kind sources in the segment methods, the
     * Activity in createCamera, and the event time in milliseconds when uploadBatch uses an
     * instance as a record holder.
     */
    public Object resolution;
    /**
     * Holds a Size in build, a ChannelHandle whose activeTracks, modes and outputFormats the
     * segment methods read, the Messenger in createCamera, the BackendRegistry in uploadBatch, and
     * an event's Integer code in a record holder.
     */
    public Object originalResolution;
    /**
     * Holds a Range<Integer> in build, the TrackMapping from kind to current TrackSegment in the
     * segment methods, the FlutterRenderer in createCamera, and the decoded JSON text in a record
     * holder.
     */
    public Object expectedFrameRateRange;
    /**
     * Holds an Integer in build, the SegmentLogger in the segment methods, and raw proto bytes in
     * a record holder.
     */
    public Object sessionType;
    /**
     * Holds the one value build accepts as null, the TrackMapping of the last index used per kind
     * in createSegment, the image stream EventStream in startVideoRecording, the EventStore in
     * uploadBatch, and the time zone offset in a record holder.
     */
    public Object implementationOptions;
    /**
     * Holds a DynamicRangeSpec in build, the PipelineFactoryReference whose receiver is the
     * TranscodeEngine in createSegment, and the uptime in milliseconds in a record holder.
     */
    public Object dynamicRange;
    /**
     * Holds a Boolean in build, the TrackMapping of the next requested index per kind in the
     * segment methods, the Camera that createCamera stores and the camera methods use, and the
     * ConnectionInfo in a record holder.
     */
    public Object zslDisabled;

    /**
     * Sends a CameraAccessException back with the code "CameraAccess" and any other exception with
     * the code "error". In both cases the message is copied and the details are null.
     */
    public static void replyError(Exception exception, io.flutter.plugins.camera.VoidResult reply) {

        if (exception instanceof CameraAccessException) {
            reply.error(
                    new io.flutter.plugins.camera.ChannelError(
                            "CameraAccess",
                            exception.getMessage(),
                            null));
        } else {
            reply.error(
                    new io.flutter.plugins.camera.ChannelError(
                            "error",
                            exception.getMessage(),
                            null));
        }
    }

    /**
     * Uses the same mapping as replyError but sends it to a Result reply instead of a VoidResult.
     */
    public static  void replyErrorTo(Exception exception, io.flutter.plugins.camera.Result reply) {

        if (exception instanceof CameraAccessException) {
            reply.error(
                    new io.flutter.plugins.camera.ChannelError(
                            "CameraAccess",
                            exception.getMessage(),
                            null));
        } else {
            reply.error(
                    new io.flutter.plugins.camera.ChannelError(
                            "error",
                            exception.getMessage(),
                            null));
        }
    }

    /** Registers the handlers of all CameraApi channels, or clears them when {@code api} is null. */
    public static void setUp(Messenger messenger, CaptureConfigBuilder api) {
        // The same codec instance serves every channel, so both sides of each channel encode
        // messages the same way.
        io.flutter.plugins.camera.MessageCodec codec = io.flutter.plugins.camera.MessageCodec.INSTANCE;
        {
            // Each block below repeats one pattern: it opens the channel named after one CameraApi
            // method and attaches a CameraApiHandler whose number picks the api method it calls.
            // The numbers do not follow the order of the channel names, so a moved or renamed
            // channel must keep its own number.
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.getAvailableCameras", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 0));
            } else {
                // A null handler unregisters the channel. Calling setUp with a null api therefore
                // tears down all thirty channels.
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.create", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 2));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.initialize", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 13));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.dispose", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 14));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.lockCaptureOrientation", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 15));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.unlockCaptureOrientation", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 16));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.takePicture", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 17));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(
                            messenger, "dev.flutter.pigeon.camera_android.CameraApi.startVideoRecording", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 18));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(
                            messenger, "dev.flutter.pigeon.camera_android.CameraApi.stopVideoRecording", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 19));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(
                            messenger, "dev.flutter.pigeon.camera_android.CameraApi.pauseVideoRecording", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 20));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(
                            messenger, "dev.flutter.pigeon.camera_android.CameraApi.resumeVideoRecording", codec, null, 17);
            if (api != null) {
                // resumeVideoRecording uses number 11, outside the 18 to 20 used by the recording
                // channels around it; only the number decides which method runs.
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 11));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.startImageStream", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 21));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.stopImageStream", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 22));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.setFlashMode", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 23));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.setExposureMode", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 24));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(
                            messenger, "dev.flutter.pigeon.camera_android.CameraApi.setExposurePoint", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 25));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(
                            messenger, "dev.flutter.pigeon.camera_android.CameraApi.getMinExposureOffset", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 26));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(
                            messenger, "dev.flutter.pigeon.camera_android.CameraApi.getMaxExposureOffset", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 27));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(
                            messenger, "dev.flutter.pigeon.camera_android.CameraApi.getExposureOffsetStepSize", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 28));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.setExposureOffset", codec, null, 17);
            if (api != null) {
                // setExposureOffset uses number 1. The numbers 1 to 12 are spread across channels
                // that appear later in the list.
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 1));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.setFocusMode", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 3));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.setFocusPoint", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 4));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.getMaxZoomLevel", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 5));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.getMinZoomLevel", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 6));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.setZoomLevel", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 7));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.pausePreview", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 8));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(messenger, "dev.flutter.pigeon.camera_android.CameraApi.resumePreview", codec, null, 17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 9));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(
                            messenger,
                            "dev.flutter.pigeon.camera_android.CameraApi.setDescriptionWhileRecording",
                            codec,
                            null,
                            17);
            if (api != null) {
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 10));
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            ChannelHandle channel =
                    new ChannelHandle(
                            messenger, "dev.flutter.pigeon.camera_android.CameraApi.setJpegImageQuality", codec, null, 17);
            if (api != null) {
                // setJpegImageQuality uses number 12, which completes the set 0 to 28 used across
                // the channels.
                channel.setMessageHandler(new io.flutter.plugins.camera.CameraApiHandler(api, 12));
            } else {
                channel.setMessageHandler(null);
            }
        }
    }

    /**
     * The parameter order differs from the field order: dynamicRange is third, sessionType fourth
     * and expectedFrameRateRange fifth. Callers that pass values by position must follow this
     * order.
     */
    public CaptureConfigBuilder(
            Object resolution,
            Object originalResolution,
            Object dynamicRange,
            Object sessionType,
            Object expectedFrameRateRange,
            Object implementationOptions,
            Object zslDisabled
    ) {

        this.resolution = resolution;
        this.originalResolution = originalResolution;
        this.dynamicRange = dynamicRange;
        this.sessionType = sessionType;
        this.expectedFrameRateRange = expectedFrameRateRange;
        this.implementationOptions = implementationOptions;
        this.zslDisabled = zslDisabled;
    }

    /**
     * Collects the name of every required value that is null, so a single exception lists all of
     * them. For example, a null resolution and a null zslDisabled give "Missing required
     * properties: resolution zslDisabled". implementationOptions is not checked and may reach
     * StreamSettings as null.
     */
    public StreamSettings build() {

        String missing = "";
        // Each check casts before testing for null, so a field holding the wrong type throws
        // ClassCastException here instead of being reported as missing.
        if (((Size) resolution) == null) {
            missing += " resolution";
        }
        if (((Size) originalResolution) == null) {
            // The message uses the name originalConfiguredResolution, not the field's name.
            missing += " originalConfiguredResolution";
        }
        if (((DynamicRangeSpec) dynamicRange) == null) {
            missing += " dynamicRange";
        }
        if (((Integer) sessionType) == null) {
            missing += " sessionType";
        }
        if (((Range<Integer>) expectedFrameRateRange) == null) {
            missing += " expectedFrameRateRange";
        }
        if (((Boolean) zslDisabled) == null) {
            missing += " zslDisabled";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        // Sessiontype and zslDisabled are passed still boxed; the null checks above guarantee that
        // neither is null here.
        return new StreamSettings(
                (Size) resolution,
                (Size) originalResolution,
                (DynamicRangeSpec) dynamicRange,
                ((Integer) sessionType),
                (Range<Integer>) expectedFrameRateRange,
                (ImplementationOptions) implementationOptions,
                ((Boolean) zslDisabled));
    }

    /**
     * Returns false when the kind has no sources and true when no segment exists yet. Otherwise it
     * returns true when the current segment can still advance or later sources remain. Example:
     * with three sources the lastIndex is 2, so an exhausted segment at index 1 gives true and one
     * at index 2 gives false.
     */
    public boolean hasNext(TrackKind type) {
        TrackMapping segments = (TrackMapping) expectedFrameRateRange;
        Checks.checkParameter(type, "type");
        SourceTable tracks = (SourceTable) resolution;
        if (!tracks.has(type)) return false;
        else {
            // These lookups serve only the verbose log line. The decision below looks the same
            // values up again.
            List loggedSources = (List) TrackLookup.getOrNull(tracks, type);
            TrackSegment loggedSegment = (TrackSegment) TrackLookup.getOrNull(segments, type);
            ((SegmentLogger) sessionType)
                    .verbose("hasNext(" + type + "): " + "segment=" + TrackLookup.getOrNull(segments, type) + " " + "lastIndex=" +
                            (loggedSources == null ? null : Integer.valueOf(ListExtensions.lastIndex(loggedSources))) + " " + "canAdvance=" +
                            (loggedSegment == null ? null : Boolean.valueOf(loggedSegment.canAdvance())));
            TrackSegment segment = (TrackSegment) TrackLookup.getOrNull(segments, type);
            // With no segment yet, the caller is told to go on, and its createSegment call builds
            // the first segment.
            if (segment == null) {
                return true;
            } else {
                List sources = (List) TrackLookup.getOrNull(tracks, type);
                Integer lastIndex = sources != null ? ListExtensions.lastIndex(sources) : null;
                // A kind listed in tracks with no sources list has nothing to advance to.
                if (lastIndex == null) return false;
                return segment.canAdvance() || segment.index < lastIndex;
            }
        }
    }

    /**
     * Releases every step of the chain and then the source track, in that order, so that no step
     * still uses a track that has already been released. It then requests the next source index.
     */
    public void releaseSegment(TrackSegment segment) {
        StepChain pipeline = segment.chain;
        int index = segment.index;
        TrackKind type = segment.type;
        Iterator it = ((List) pipeline.steps).iterator();
        while (it.hasNext()) ((Step) it.next()).release();

        // The source is looked up by the segment's own index, so a segment must be released before
        // the mapping moves past its source.
        MediaSource trackBundle = (MediaSource) ((SourceTable) resolution).sourcesOf(type).get(index);
        // The track is released only when its kind is active. The following line sets the
        // requested index to index plus one, which is what lets the next createSegment build a
        // segment for the next source.
        if (((TrackMapping) ((ChannelHandle) originalResolution).activeTracks).has(type)) trackBundle.releaseTrack(type);

        ((TrackMapping) zslDisabled).set(type, index + 1);
    }

    /**
     * Compares the requested index in zslDisabled with the last used index in
     * implementationOptions. A lower request throws, a higher one builds a new segment, and an
     * equal one reuses the current segment while it can advance. Example: last used 0 and
     * requested 1 builds a segment for source 1. Returns null when the requested index is past the
     * end of the sources.
     */
    public TrackSegment createSegment(TrackKind type) {
        TrackMapping segments = (TrackMapping) expectedFrameRateRange;
        Checks.checkParameter(type, "type");
        TrackMapping requestedIndices = (TrackMapping) implementationOptions;

        // The mapping must already hold a number for this kind; a null here throws
        // NullPointerException when it is unboxed.
        int lastIndex = ((Number) requestedIndices.get(type)).intValue();

        int requestedIndex = ((Number) ((TrackMapping) zslDisabled).get(type)).intValue();
        // Requests can only move forward; a request to go back to an earlier source is treated as
        // a broken state.
        if (requestedIndex < lastIndex) throw new IllegalStateException(
                ("Requested index " + requestedIndex + " smaller than " + lastIndex + ".").toString()
        );
        if (requestedIndex > lastIndex) {
            ChannelHandle started = (ChannelHandle) originalResolution;
            TrackMapping results = (TrackMapping) started.activeTracks;
            SourceTable tracks = (SourceTable) resolution;
            List trackSources = tracks.sourcesOf(type);
            // An index outside the list gives null. In that case neither mapping is updated, so a
            // repeated call returns null again.
            MediaSource track = (MediaSource) (requestedIndex >= 0 && requestedIndex < trackSources.size()
                    ? trackSources.get(requestedIndex) : null);
            if (track == null) return null;

            ((SegmentLogger) sessionType).info("tryCreateSegment(" + type + ", " + requestedIndex + "): created!");
            // Also selects the other track type when the same source provides it.
            select:
            {
                // The complementary kind is selected only when the same source object also appears
                // in that kind's list. If the scan does not find it, break select skips the second
                // selection.
                if (results.has(type)) {
                    track.selectTrack(type);
                    TrackKind complementaryType;
                    switch (type) {
                        case AUDIO:
                            complementaryType = TrackKind.VIDEO;
                            break;
                        case VIDEO:
                            complementaryType = TrackKind.AUDIO;
                            break;
                        default:
                            throw new UnexpectedBranchException();
                    }
                    if (results.has(complementaryType)) {
                        List complementarySamples = tracks.sourcesOf(complementaryType);
                        if (complementarySamples != null && !complementarySamples.isEmpty()) {
                            Iterator iterator = complementarySamples.iterator();
                            // The loop compares references, not equality, and stops at the first
                            // entry that is this exact source instance.
                            do {
                                if (!iterator.hasNext()) {
                                    break select;
                                }
                            } while ((MediaSource) iterator.next() != track);
                            track.selectTrack(complementaryType);
                        }
                    }
                }
            }
            // Recording the index as used makes the next call with the same request take the reuse
            // branch instead of building a new segment.
            requestedIndices.set(type, requestedIndex);

            BoundReference factoryReference = (PipelineFactoryReference) this.dynamicRange;
            Object mode = ((TrackMapping) started.modes).get(type);
            Object outputFormat = ((TrackMapping) started.outputFormats).get(type);
            TrackMode trackMode = (TrackMode) mode;
            MediaFormat format = (MediaFormat) outputFormat;
            TranscodeEngine engine = (TranscodeEngine) factoryReference.receiver;
            engine.logger.log(2, null, "createPipeline(" + type + ", " + requestedIndex + ", " + trackMode + "), format=" + format);
            SegmentClock clock = engine.clock;
            LinkedHashMap interpolators = clock.interpolators;
            // Interpolators are cached in the clock by kind and index, so building the same source
            // again reuses its interpolator and keeps its timing state.
            KeyPair key = new KeyPair(type, requestedIndex);
            Object interpolator = interpolators.get(key);
            if (interpolator == null) {
                interpolator = new IndexedInterpolator(requestedIndex, clock, type);
                interpolators.put(key, interpolator);
            }
            Interpolation interpolation = (Interpolation) interpolator;
            List engineSources = engine.sources.sourcesOf(type);
            MediaSource engineSource = (MediaSource) engineSources.get(requestedIndex);
            // The forwarding source wraps the engine's own source for this index and reports to a
            // callback bound to this engine and kind.
            EngineCallback callback = new EngineCallback(0, engine, type);
            ForwardingSource forwarding = new ForwardingSource(engineSource, callback);
            OutputSink outputSink = engine.sink;
            SourceCursor cursor = new SourceCursor(requestedIndex, engineSources);
            // The writer state bundles the output sink, a cursor over this kind's sources and a
            // reusable BufferInfo. The write steps receive this same state.
            Carrier writerState = new Carrier();
            writerState.sink = outputSink;
            writerState.payload = cursor;
            writerState.extra = new MediaCodec.BufferInfo();
            EmptyItems noSteps = EmptyItems.INSTANCE;
            StepChain pipeline;
            // Ordinals 0 and 1 give a chain with no steps, 2 copies samples through unchanged, and
            // 3 decodes and re-encodes. Any other ordinal throws UnexpectedBranchException.
            switch (trackMode.ordinal()) {
                case 0:
                    pipeline = new StepChain("Empty", noSteps);
                    break;
                case 1:
                    pipeline = new StepChain("Empty", noSteps);
                    break;
                case 2: {
                    String name = "PassThrough(" + type + ")";
                    // Pass-through runs read, retime, set the input track's format on the output,
                    // then write, so samples keep their encoding and only their timestamps change.
                    StepChainBuilder builder = StepChains.join(new ReadStep(forwarding, type), new TimingStep(type, interpolation));
                    MediaFormat inputFormat = forwarding.trackFormat(type);
                    List stepList = builder.then(new FormatStep(inputFormat)).then(new WriteStep(writerState, type)).steps;
                    pipeline = new StepChain(name, stepList);
                    break;
                }
                case 3: {
                    CodecPool codecs = engine.codecs;
                    MultiFactory stretcher = engine.stretcher;
                    Resampler resampler = engine.resampler;
                    switch (type) {
                        case VIDEO: {
                            // The video chain comes complete from VideoStepChain, built from the
                            // same source, interpolation, output format, codec pool and writer
                            // state.
                            List stepList = ((StepChainBuilder) new VideoStepChain(forwarding, interpolation, format, codecs, writerState).build()).steps;
                            pipeline = new StepChain("Video", stepList);
                            break;
                        }
                        case AUDIO: {
                            TrackKind audioKind = TrackKind.AUDIO;
                            ReadStep reader = new ReadStep(forwarding, audioKind);
                            MediaFormat inputFormat = forwarding.trackFormat(audioKind);
                            // Audio is read, decoded with the input format, retimed, stretched and
                            // resampled to the output format, encoded, then written, in that
                            // order.
                            List stepList = StepChains.join(reader, new DecodeStep(inputFormat))
                                    .then(new TimestampStep(audioKind, interpolation))
                                    .then(new AudioProcessStep(stretcher, resampler, format))
                                    .then(new EncodeStep(codecs, audioKind))
                                    .then(new WriteStep(writerState, audioKind)).steps;
                            pipeline = new StepChain("Audio", stepList);
                            break;
                        }
                        default:
                            throw new UnexpectedBranchException();
                    }
                    break;
                }
                default:
                    throw new UnexpectedBranchException();
            }

            TrackSegment segment = new TrackSegment(type, requestedIndex, pipeline);
            // Storing the segment lets hasNext and later calls find it for this kind.
            segments.set(type, segment);
            return segment;
        } else {
            // On the equal branch a segment must already be stored for this kind; a missing one
            // throws NullPointerException.
            boolean canUse = ((TrackSegment) segments.get(type)).canAdvance();
            if (canUse) return ((TrackSegment) segments.get(type));
            else {
                releaseSegment(((TrackSegment) segments.get(type)));
                // releaseSegment raises the requested index by one, so the recursive call takes
                // the new-segment branch. The recursion is therefore one level deep, and it ends
                // with null once the sources run out.
                return createSegment(type);
            }
        }
    }

    /**
     * Requires that create has already stored a Camera, and throws cameraNotFound otherwise. It
     * maps the three platform formats to ImageFormat constants and opens the camera with the
     * chosen one. A CameraAccessException from open comes back as a ChannelError.
     */
    public void setImageFormat(io.flutter.plugins.camera.PlatformImageFormatGroup imageFormat) {
        io.flutter.plugins.camera.Camera camera = ((io.flutter.plugins.camera.Camera) zslDisabled);
        if (camera == null) {
            throw new io.flutter.plugins.camera.ChannelError(
                    "cameraNotFound",
                    "Camera not found. Please call the 'create' method before calling 'initialize'.",
                    null);
        }
        try {
            Integer format;
            switch (imageFormat) {
                case NV21:
                    format = ImageFormat.NV21;
                    break;
                case JPEG:
                    format = ImageFormat.JPEG;
                    break;
                case YUV420:
                    format = ImageFormat.YUV_420_888;
                    break;
                default:
                    throw new IllegalStateException("Unreachable code");
            }
            camera.open(format);
        } catch (CameraAccessException e) {
            throw new io.flutter.plugins.camera.ChannelError("CameraAccessException", e.getMessage(), null);
        }
    }

    /**
     * Needs the Camera from createCamera, since zslDisabled is used without a null check. It
     * creates a temporary REC*.mp4 file in the activity cache directory and prepares the recorder
     * on it. It then switches autofocus to its video mode, applies the features, optionally
     * attaches the image stream and starts capture. A null enableStream throws
     * NullPointerException when it is unboxed.
     */
    public void startVideoRecording(Boolean enableStream) {
        io.flutter.plugins.camera.Camera camera = ((io.flutter.plugins.camera.Camera) zslDisabled);
        EventStream imageStreamEventChannel = enableStream ? ((EventStream) implementationOptions) : null;
        File outputDir = camera.activity.getCacheDir();
        try {
            // The file must exist before prepareMediaRecorder, which is given its absolute path.
            // IO and security failures both map to cannotCreateFile.
            camera.captureFile = File.createTempFile("REC", ".mp4", outputDir);
        } catch (IOException | SecurityException e) {
            throw new io.flutter.plugins.camera.ChannelError("cannotCreateFile", e.getMessage(), null);
        }
        try {
            camera.prepareMediaRecorder(camera.captureFile.getAbsolutePath());
        } catch (IOException e) {
            // Both failure paths clear recordingVideo and captureFile, so a later stopVideoRecording
            // returns "" rather than this file's path.
            camera.recordingVideo = false;
            camera.captureFile = null;
            throw new io.flutter.plugins.camera.ChannelError("videoRecordingFailed", e.getMessage(), null);
        }
        // The focus entry is replaced before applyFeatures so the applied settings already include
        // video autofocus.
        camera.cameraFeatures.entries.put("AUTO_FOCUS", new FocusControl(camera.cameraProperties, true));
        camera.applyFeatures(camera.cameraProperties);
        if (imageStreamEventChannel != null) {
            // The stream handler is registered before capture starts, so frames can be delivered
            // as soon as capture runs.
            imageStreamEventChannel.setStreamHandler(new TaskRunner(12, camera));
        }
        // Lens facing is read from the camera characteristics at recording start. A missing value
        // throws NullPointerException when it is unboxed.
        camera.lensFacing = ((CameraCharacteristics) camera.cameraProperties.characteristics).get(
                CameraCharacteristics.LENS_FACING).intValue();
        // The flag is raised before startCapture and lowered again together with captureFile if
        // that call fails.
        camera.recordingVideo = true;
        boolean supportsDistinctImageStream = imageStreamEventChannel != null;
        try {
            // The second argument is true only when a stream channel was supplied.
            camera.startCapture(true, supportsDistinctImageStream);
        } catch (CameraAccessException e) {
            camera.recordingVideo = false;
            camera.captureFile = null;
            throw new io.flutter.plugins.camera.ChannelError("videoRecordingFailed", e.getMessage(), null);
        }
    }

    /**
     * Returns "" when no recording is running. Otherwise it switches focus to its non-video mode,
     * installs a fresh frame rate control, stops and resets the recorder, restarts the preview and
     * returns the recorded file's path.
     */
    public String stopVideoRecording() {
        io.flutter.plugins.camera.Camera camera = ((io.flutter.plugins.camera.Camera) zslDisabled);
        if (!camera.recordingVideo) {
            return "";
        }
        camera.cameraFeatures.entries.put("AUTO_FOCUS", new FocusControl(camera.cameraProperties, false));
        camera.cameraFeatures.entries.put("FPS_RANGE", new FrameRateControl(camera.cameraProperties));
        // The flag is cleared before any stopping step, so a failure later in this method still
        // leaves later calls returning "".
        camera.recordingVideo = false;
        try {
            camera.stopRepeating();
            camera.captureSession.abortCaptures();
            camera.mediaRecorder.stop();
        } catch (CameraAccessException | IllegalStateException e) {
            // Errors while stopping are ignored; the recorder is reset below.
        }
        // The reset runs even when stopping failed, which returns the recorder to a reusable
        // state.
        camera.mediaRecorder.reset();
        try {
            // A preview failure throws before captureFile is cleared, so the file reference is
            // kept in that case.
            camera.startPreview(null);
        } catch (CameraAccessException | IllegalStateException | InterruptedException e) {
            throw new io.flutter.plugins.camera.ChannelError("videoRecordingFailed", e.getMessage(), null);
        }
        // The path is read before captureFile is cleared. A second stop returns "" because
        // recordingVideo is already false.
        String path = camera.captureFile.getAbsolutePath();
        camera.captureFile = null;
        return path;
    }

    /**
     * Creates a Flutter surface texture whose id names this camera, both in the messenger channel
     * and in the value returned. The new Camera replaces whatever zslDisabled held. Optional rates
     * are narrowed from Long to Integer, and a null setting stays null.
     */
    public Long createCamera(String cameraName, io.flutter.plugins.camera.PlatformMediaSettings settings) throws CameraAccessException {
        io.flutter.embedding.engine.renderer.FlutterRenderer flutterSurfaceTexture = ((io.flutter.embedding.engine.renderer.FlutterRenderer) expectedFrameRateRange);
        io.flutter.embedding.engine.renderer.SurfaceTextureEntry sdkSurfaceProducer = flutterSurfaceTexture.createSurfaceTexture();
        long textureId = sdkSurfaceProducer.id;

        Messenger messenger;
        // The bundle posts to the main looper and wraps the messenger in a handle keyed by the
        // texture id's decimal string, so each camera gets its own channel.
        MessengerBundle dartMessenger = new MessengerBundle(
                new Handler(Looper.getMainLooper()),
                new MessengerTask(5, messenger = (Messenger) originalResolution),
                new SharedHandle(messenger, String.valueOf(textureId)), 3);

        // The camera service is obtained from the Activity held in resolution, and the properties
        // handle pairs it with the requested camera name.
        SharedHandle cameraProperties =
                new SharedHandle(
                        (CameraManager) ((Activity) resolution).getSystemService("camera"), cameraName);

        Long fps = settings.framesPerSecond;
        // intValue keeps only the low 32 bits, so for example 5000000000 becomes 705032704.
        Integer frameRate = fps == null ? null : Integer.valueOf(fps.intValue());
        Long videoRate = settings.videoBitrate;
        Integer videoBitrate = videoRate == null ? null : Integer.valueOf(videoRate.intValue());
        Long audioRate = settings.audioBitrate;
        Integer audioBitrate = audioRate != null ? Integer.valueOf(audioRate.intValue()) : null;
        ResolutionLevel preset;
        // Each preset maps one to one to a ResolutionLevel; any other value throws
        // IllegalStateException.
        switch (settings.resolutionPreset) {
            case LOW:
                preset = ResolutionLevel.low;
                break;
            case MEDIUM:
                preset = ResolutionLevel.medium;
                break;
            case HIGH:
                preset = ResolutionLevel.high;
                break;
            case VERY_HIGH:
                preset = ResolutionLevel.veryHigh;
                break;
            case ULTRA_HIGH:
                preset = ResolutionLevel.ultraHigh;
                break;
            case MAX:
                preset = ResolutionLevel.max;
                break;
            default:
                throw new IllegalStateException("Unreachable code");
        }

        zslDisabled = new io.flutter.plugins.camera.Camera(
                ((Activity) resolution),
                sdkSurfaceProducer,
                new MultiFactory(26),
                dartMessenger,
                cameraProperties,
                new MediaSettings(
                        preset, settings.enableAudio.booleanValue(), frameRate, videoBitrate, audioBitrate));

        return textureId;
    }

    /**
     * Reuses the JPEG_QUALITY feature when it exists and creates it otherwise. A new feature
     * starts at 100 and is overwritten immediately, so the result is always the given quality
     * after intValue narrowing. A null quality throws NullPointerException.
     */
    public void setJpegQuality(Long quality) {
        io.flutter.plugins.camera.Camera camera = ((io.flutter.plugins.camera.Camera) zslDisabled);
        JpegLevel jpegQuality = (JpegLevel) camera.cameraFeatures.entries.get("JPEG_QUALITY");
        if (jpegQuality == null) {
            jpegQuality = new JpegLevel(camera.cameraProperties);
            jpegQuality.value = 100;
            camera.cameraFeatures.entries.put("JPEG_QUALITY", jpegQuality);
        }
        jpegQuality.value = quality.intValue();
    }

    /**
     * Maps the four platform orientations one to one and stores the result as the locked
     * orientation of the orientation feature. Nothing is sent to the camera session here.
     */
    public void setDeviceOrientation(io.flutter.plugins.camera.PlatformDeviceOrientation orientation) {
        io.flutter.plugins.camera.Camera camera = ((io.flutter.plugins.camera.Camera) zslDisabled);
        Orientation deviceDartOrientation;
        switch (orientation) {
            case PORTRAIT_UP:
                deviceDartOrientation = Orientation.PORTRAIT_UP;
                break;
            case PORTRAIT_DOWN:
                deviceDartOrientation = Orientation.PORTRAIT_DOWN;
                break;
            case LANDSCAPE_LEFT:
                deviceDartOrientation = Orientation.LANDSCAPE_LEFT;
                break;
            case LANDSCAPE_RIGHT:
                deviceDartOrientation = Orientation.LANDSCAPE_RIGHT;
                break;
            default:
                throw new IllegalStateException("Unreachable code");
        }
        camera.cameraFeatures
                .orientationFeature()
                .lockedOrientation = deviceDartOrientation;
    }

    /**
     * Loads the stored events for the target inside the store's critical section and returns
     * without recording anything when there are none. An unknown backend or undecodable extras
     * give FATAL_ERROR. Otherwise one request is sent, following redirects, and its status becomes
     * the result. Every result is then written back through BatchTask.
     */
    public void uploadBatch(TransportTarget transportContext, int attemptNumber) {
        TransportBackend backend = ((BackendRegistry) originalResolution).get(transportContext.backendName);
        Guard guard = (Guard) this.implementationOptions;
        SharedHandle loadEvents = new SharedHandle(25, this, transportContext);
        EventStore store = (EventStore) guard;
        // The loaded iterable is read twice, once to group events and once more by BatchTask, so
        // it must support repeated iteration.
        Iterable iterable = (Iterable) store.runCritical(loadEvents);
        if (!iterable.iterator().hasNext()) {
            return;
        }
        SendResult result;
        send:
        {
            // Without a backend nothing is sent; the FATAL_ERROR result still reaches BatchTask
            // with the loaded events.
            if (backend == null) {
                TransportLog.debug("Uploader", "Unknown backend for %s, deleting event batch for it...", transportContext);
                result = new SendResult(SendStatus.FATAL_ERROR, -1L);
            } else {
                ArrayList arrayList = new ArrayList<>();
                for (PersistedEvent persisted : (Iterable<PersistedEvent>) iterable) {
                    arrayList.add(persisted.event);
                }
                byte[] extras = transportContext.extras;
                CctBackend cctBackend = (CctBackend) backend;
                // Groups the events by transport name.
                HashMap eventsByTransport = new HashMap<>();
                int size = arrayList.size();
                int position = 0;
                while (position < size) {
                    Object item = arrayList.get(position);
                    position++;
                    StoredEvent event = (StoredEvent) item;
                    String transportName = event.transportName;
                    if (!eventsByTransport.containsKey(transportName)) {
                        ArrayList group = new ArrayList<>();
                        group.add(event);
                        eventsByTransport.put(transportName, group);
                        continue;
                    }
                    ((List) eventsByTransport.get(transportName)).add(event);
                }
                ArrayList requests = new ArrayList<>();
                for (Map.Entry entry : (Set<Map.Entry>) eventsByTransport.entrySet()) {
                    // Device and client fields come only from the first event of each group; the
                    // metadata of later events in the group is not read.
                    StoredEvent first = (StoredEvent) ((List) entry.getValue()).get(0);
                    ServiceTier tier = ServiceTier.DEFAULT;
                    long wallTime = cctBackend.wallClock.getTime();
                    long uptime = cctBackend.uptimeClock.getTime();
                    ClientType clientType = ClientType.ANDROID_FIREBASE;
                    Integer sdkVersion = first.integerValue("sdk-version");
                    String model = first.stringValue("model");
                    String hardware = first.stringValue("hardware");
                    String device = first.stringValue("device");
                    String product = first.stringValue("product");
                    String osBuild = first.stringValue("os-build");
                    String manufacturer = first.stringValue("manufacturer");
                    String fingerprint = first.stringValue("fingerprint");
                    String country = first.stringValue("country");
                    String locale = first.stringValue("locale");
                    String mccMnc = first.stringValue("mcc_mnc");
                    String applicationBuild = first.stringValue("application_build");
                    DeviceInfo deviceInfo = new DeviceInfo(sdkVersion, model, hardware, device, product, osBuild,
                            manufacturer, fingerprint, locale, country, mccMnc, applicationBuild);
                    ClientDescriptor clientInfo = new ClientDescriptor(clientType, deviceInfo);
                    Integer logSource;
                    String logSourceName;
                    try {
                        // A numeric transport name becomes the log source number and any other
                        // name is sent as text. For example, "123" gives logSource 123 and "abc"
                        // gives logSourceName "abc".
                        logSource = Integer.parseInt((String) entry.getKey());
                        logSourceName = null;
                    } catch (NumberFormatException e) {
                        logSourceName = (String) entry.getKey();
                        logSource = null;
                    }
                    ArrayList records = new ArrayList<>();
                    for (StoredEvent stored : (List<StoredEvent>) entry.getValue()) {
                        EncodedData payload = stored.payload;
                        PayloadFormat encoding = payload.encoding;
                        byte[] bytes = payload.bytes;
                        // A bare CaptureConfigBuilder serves as a holder for one event's fields,
                        // using the record roles listed on the fields.
                        CaptureConfigBuilder record;
                        // Proto payloads are kept as raw bytes and JSON payloads are decoded as
                        // UTF-8. Any other encoding is logged and skipped, so a group can produce
                        // fewer records than it has events.
                        if (encoding.equals(new PayloadFormat("proto"))) {
                            record = new CaptureConfigBuilder();
                            record.sessionType = bytes;
                        } else {
                            if (!encoding.equals(new PayloadFormat("json"))) {
                                Log.w("TransportRuntime.".concat("CctTransportBackend"),
                                        "Received event of unsupported encoding " + encoding + ". Skipping...");
                                continue;
                            }
                            String json = new String(bytes, Charset.forName("UTF-8"));
                            record = new CaptureConfigBuilder();
                            record.expectedFrameRateRange = json;
                        }
                        record.resolution = stored.eventMillis;
                        record.dynamicRange = stored.uptimeMillis;
                        String tzOffset = (String) stored.metadata.get("tz-offset");
                        // A missing offset becomes 0. A non-numeric offset throws
                        // NumberFormatException, which is not caught here and leaves uploadBatch.
                        record.implementationOptions = tzOffset == null ? 0L : Long.valueOf(tzOffset).longValue();
                        ConnectionType connectionType = ConnectionType.forNumber(stored.integerValue("net-type"));
                        MobileKind mobileKind = MobileKind.forNumber(stored.integerValue("mobile-subtype"));
                        // Both numbers go through forNumber, so an unknown code yields whatever
                        // forNumber returns for it.
                        record.zslDisabled = new ConnectionInfo(connectionType, mobileKind);
                        Integer code = stored.code;
                        if (code != null) {
                            record.originalResolution = code;
                        }
                        String missing;
                        if ((Long) record.resolution == null) {
                            missing = " eventTimeMs";
                        } else {
                            missing = "";
                        }
                        if ((Long) record.dynamicRange == null) {
                            missing += " eventUptimeMs";
                        }
                        if ((Long) record.implementationOptions == null) {
                            missing += " timezoneOffsetSeconds";
                        }
                        // A null event time or uptime throws IllegalStateException out of
                        // uploadBatch before anything is sent.
                        if (!missing.isEmpty()) {
                            throw new IllegalStateException("Missing required properties:" + missing);
                        }
                        // The code and the payload fields stay nullable; only the three time
                        // fields are unboxed.
                        records.add(new EventRecord(((Long) record.resolution).longValue(), (Integer) record.originalResolution,
                                ((Long) record.dynamicRange).longValue(), (byte[]) record.sessionType,
                                (String) record.expectedFrameRateRange, ((Long) record.implementationOptions).longValue(),
                                (ConnectionInfo) record.zslDisabled));
                    }
                    requests.add(new RequestEntry(wallTime, uptime, clientInfo, logSource, logSourceName, records, tier));
                }
                RequestBatch batch = new RequestBatch(requests);
                URL url = cctBackend.endpoint;
                String apiKey = null;
                // Extras may supply an API key and an endpoint that replace the defaults.
                // Undecodable extras give FATAL_ERROR, and break send skips the request
                // altogether.
                if (extras != null) {
                    try {
                        BackendConfig config = BackendConfig.decode(extras);
                        String configuredKey = config.apiKey;
                        if (configuredKey != null) {
                            apiKey = configuredKey;
                        }
                        String configuredUrl = config.url;
                        if (configuredUrl != null) {
                            url = CctBackend.parseUrl(configuredUrl);
                        }
                    } catch (IllegalArgumentException e) {
                        result = new SendResult(SendStatus.FATAL_ERROR, -1L);
                        break send;
                    }
                }
                try {
                    Carrier request = new Carrier(url, batch, apiKey);
                    TaskRunner runner = new TaskRunner(1, cctBackend);
                    // Follows at most five redirects.
                    int redirectsLeft = 5;
                    HttpOutcome response;
                    do {
                        response = runner.execute(request);
                        URL redirect = (URL) response.redirect;
                        if (redirect != null) {
                            TransportLog.debug("CctTransportBackend", "Following redirect to: %s", redirect);
                            // A redirected request keeps the same batch and API key and changes
                            // only the URL.
                            request = new Carrier(redirect, (RequestBatch) request.payload, (String) request.extra);
                        } else {
                            request = null;
                        }
                    } while (request != null && --redirectsLeft >= 1);
                    int status = response.statusCode;
                    // A 200 status is OK and carries the server's next request delay. A 404 or any
                    // status of 500 and above is TRANSIENT_ERROR, and every other status is
                    // FATAL_ERROR; for example, 400 is fatal and 503 is transient.
                    if (status == 200) {
                        result = new SendResult(SendStatus.OK, response.nextRequestDelay);
                    } else {
                        result = status < 500 && status != 404 ? new SendResult(SendStatus.FATAL_ERROR, -1L)
                                : new SendResult(SendStatus.TRANSIENT_ERROR, -1L);
                    }
                } catch (IOException e) {
                    // Network failures count as transient, so the batch can be tried again later.
                    Log.e("TransportRuntime.".concat("CctTransportBackend"), "Could not make request to the backend", e);
                    result = new SendResult(SendStatus.TRANSIENT_ERROR, -1L);
                }
            }
        }
        // Writing the outcome runs in the store's critical section, with the same events, target
        // and attempt number, for every result, fatal ones included.
        store.runCritical(new BatchTask(this, result, iterable, transportContext, attemptNumber, 3));
    }

    /**
     * Leaves all fields null. uploadBatch uses it to make one record holder for each event.
     */
    public CaptureConfigBuilder() {}
}
