package app.rendering.slot;

import base.Preconditions;
import media.SampleStreamHandle;
import renderer.SampleRenderer;
import selection.TrackSelectionArray;
import selection.TrackSelectionResult;
import source.SampleQueue;
import text.TextRenderer;

/**
 * Owns one renderer index and up to two sample streams for it. Stream state 0 is disabled, 1 is
 * enabled but stopped, and 2 is started.
 */
public final class RendererSlot {
    // Index of the renderer this slot owns in the renderer array.
    public final int rendererIndex;

    // The primary and secondary sample stream slots. The secondary slot may be null.
    public final SampleStream primary;
    public final SampleStream secondary;

    // Reselection state; 2, 3 and 4 mean that a reselection is in progress.
    public int reselectionState;

    // True if the primary/secondary stream still needs to be reset once it is no longer active.
    public boolean pendingPrimaryRelease;
    public boolean pendingSecondaryRelease;

    /**
     * The secondary stream may be null. The slot starts with no reselection in progress and
     * nothing pending release.
     */
    public RendererSlot(SampleStream stream, SampleStream secondaryStream, int rendererIndex) {
        this.primary = stream;
        this.rendererIndex = rendererIndex;
        this.secondary = secondaryStream;
        this.reselectionState = 0;
        this.pendingPrimaryRelease = false;
        this.pendingSecondaryRelease = false;
    }

    /**
     * Moves a started stream back to state 1 and calls onStopped. It has no effect on streams in
     * state 0 or 1, so any stream may be passed.
     */
    public static void transitionToReady(SampleStream stream) {
        if (stream.state == 2) {
            Preconditions.checkState(stream.state == 2);
            stream.state = 1;
            stream.onStopped();
        }
    }

    /**
     * A stream counts as active in states 1 and 2.
     */
    public static boolean isActive(SampleStream stream) {
        return stream.state != 0;
    }

    /**
     * Marks the stream as final and, for a {@link SampleRenderer}, records the given position.
     */
    public static void setStreamOffset(SampleStream stream, long offsetUs) {
        // This is set before the branch because the checkState below depends on it.
        stream.streamIsFinal = true;
        if (stream instanceof SampleRenderer) {
            SampleRenderer sampleRenderer = (SampleRenderer) stream;
            Preconditions.checkState(sampleRenderer.streamIsFinal);
            sampleRenderer.finalStreamEndPositionUs = offsetUs;
        }
    }

    /**
     * Disables the stream if it is {@link #isActive(SampleStream) active}, detaching it from the
     * playback controller's clock first.
     */
    public final void release(SampleStream stream, PlaybackController playbackController) {
        // The stream must be one of this slot's two streams. An already disabled stream is left as
        // it is.
        Preconditions.checkState(primary == stream || secondary == stream);
        if (!isActive(stream)) {
            return;
        }
        // If this stream supplies the controller's clock, the controller falls back to its
        // standalone clock before the stream is disabled.
        if (stream == playbackController.clockSource) {
            playbackController.clock = null;
            playbackController.clockSource = null;
            playbackController.usingStandaloneClock = true;
        }
        // A started stream is stopped first, so onStopped always comes before onDisabled. The
        // checkState below requires state 1.
        transitionToReady(stream);
        Preconditions.checkState(stream.state == 1);
        stream.formatHolder.clear();
        stream.state = 0;
        stream.sampleQueue = null;
        stream.streamFormats = null;
        stream.streamIsFinal = false;
        stream.onDisabled();
        // streamInfo is cleared only after onDisabled, so onDisabled can still read it.
        stream.streamInfo = null;
    }

    /**
     * Gives 0 to 2. A null secondary counts as inactive.
     */
    public final int activeCount() {
        return (isActive(primary) ? 1 : 0)
                + ((secondary != null && isActive(secondary)) ? 1 : 0);
    }

    /**
     * Returns the owned stream whose queue is the config's queue at this renderer index, compared
     * by reference. Returns null for a null config, an empty slot in the config, or no match.
     */
    public final SampleStream getOwnedSample(RendererConfiguration rendererConfiguration) {
        if (rendererConfiguration == null) {
            return null;
        }
        SampleQueue sampleQueue = rendererConfiguration.sampleStreams[rendererIndex];
        if (sampleQueue == null) {
            return null;
        }
        if (primary.sampleQueue == sampleQueue) {
            return primary;
        }
        if (secondary != null && secondary.sampleQueue == sampleQueue) {
            return secondary;
        }
        return null;
    }

    /**
     * A null active stream, or one with no sample queue, can always be replaced.
     */
    public final boolean isReadyToReplace(RendererConfiguration newConfig, SampleStream activeStream) {
        if (activeStream == null) {
            return true;
        }
        SampleQueue newSampleStream = newConfig.sampleStreams[rendererIndex];
        SampleQueue activeSampleStream = activeStream.sampleQueue;
        if (activeSampleStream != null) {
            // The active stream has a sample queue.
            if (activeSampleStream == newSampleStream) {
                // The active stream and newConfig's stream are the same.
                if (newSampleStream == null || activeStream.hasReadStreamToEnd()) {
                    return true;
                }
                RendererConfiguration oldConfig = newConfig.previous;
                boolean isOldRendererReadingAhead =
                        newConfig.info.followedByTransition
                                && oldConfig != null
                                && oldConfig.prepared;
                if (isOldRendererReadingAhead) {
                    if (activeStream instanceof SampleRenderer
                            || activeStream instanceof TextRenderer) {
                        return true;
                    }
                    // When the old config reads ahead into a transition, other renderers are ready
                    // once their reading position reaches the old config's start position.
                    if (activeStream.readingPositionUs >= oldConfig.getStartPosition()) {
                        return true;
                    }
                }
            }
            // The same-queue checks above also fall through to here when they do not return.
            // Replacement then requires the previous config to hold the active stream's queue at
            // this index.
            RendererConfiguration oldConfig = newConfig.previous;
            if (oldConfig == null
                    || oldConfig.sampleStreams[rendererIndex] != activeStream.sampleQueue) {
                // Either there is no old config, or the old config has a different sample
                // stream from the active stream.
                return false;
            }
        }
        return true;
    }

    /**
     * Returns whether this renderer is in the process of being re-selected.
     */
    public final boolean isReselecting() {
        // Any of 2, 3 and 4 counts as reselecting.
        return reselectionState == 2 || reselectionState == 4 || reselectionState == 3;
    }

    /**
     * Returns whether the stream in use for the current reselection state is active.
     */
    public final boolean hasActiveStream() {
        // States 0 and 3 check the primary stream. Every other state, including 2 and 4, checks the
        // secondary.
        return reselectionState == 0 || reselectionState == 3
                ? isActive(primary)
                : isActive(secondary);
    }

    /**
     * Resets the primary or secondary {@link SampleStream} if it is registered to be released.
     */
    public final void releaseStream(boolean isPrimary) {
        if (isPrimary) {
            if (pendingPrimaryRelease) {
                Preconditions.checkState(
                        primary.state == 0);
                primary.formatHolder.clear();
                primary.reset();
                pendingPrimaryRelease = false;
            }
        } else {
            if (pendingSecondaryRelease) {
                Preconditions.checkState(
                        secondary.state == 0);
                secondary.formatHolder.clear();
                secondary.reset();
                pendingSecondaryRelease = false;
            }
        }
    }

    // Returns 3 after replacing the stream, 0 while a final stream has not ended, otherwise 1.
    public final int processTrackSelection(
            SampleStream stream,
            RendererConfiguration config,
            TrackSelectionResult trackSelectionResult,
            PlaybackController playbackController) {
        // A null or disabled stream needs no work.
        if (stream == null || stream.state == 0) {
            return 1;
        }


        // These are the streams not in use for the current reselection state, matching
        // hasActiveStream.
        if (stream == primary
                && (reselectionState == 2 || reselectionState == 4)) {
            return 1;
        }
        if (stream == secondary && reselectionState == 3) {
            return 1;
        }

        int replacedStreamState = 1;

        // True when the stream reads a different queue than the config has at this index.
        boolean queueChanged = stream.sampleQueue != config.sampleStreams[rendererIndex];

        boolean isRendererEnabled = trackSelectionResult.isRendererEnabled(rendererIndex);

        // The renderer stays enabled on the same queue, so nothing changes.
        if (isRendererEnabled && !queueChanged) {
            return 1;
        }

        // A final stream cannot be replaced. It returns 0 until it ends, then it is disabled.
        if (stream.streamIsFinal) {
            if (stream.isEnded()) {
                release(stream, playbackController);
                // If the renderer is disabled or a reselection is running, the stream is also
                // reset now. Otherwise the code falls through with the stream disabled and returns
                // 1.
                if (!isRendererEnabled || isReselecting()) {
                    releaseStream(stream == primary);
                    return 1;
                }


            } else {
                return 0;
            }
        } else {
            // A null selection gives an empty handle array.
            TrackSelectionArray trackSelectionArray = trackSelectionResult.selections[rendererIndex];
            int length = trackSelectionArray != null ? trackSelectionArray.length() : 0;
            SampleStreamHandle[] streams = new SampleStreamHandle[length];
            for (int j = 0; j < length; j++) {
                streams[j] = trackSelectionArray.get(j);
            }
            SampleQueue sampleQueue = config.sampleStreams[rendererIndex];
            // A config with no queue at this index throws NullPointerException here, before
            // replaceStream is called.
            sampleQueue.getClass();
            stream.replaceStream(streams, sampleQueue, config.getStartPosition(), config.positionOffset, config.info.id);
            replacedStreamState = 3;
        }

        return replacedStreamState;
    }

    /**
     * Resets each owned stream that is disabled and flagged for release. Active streams keep their
     * flag.
     */
    public final void releaseDisabledStreams() {
        if (!isActive(primary)) {
            releaseStream(true);
        }
        if (secondary != null) {
            if (!(secondary.state != 0)) {
                releaseStream(false);
            }
        }
    }

    /**
     * Starts at most one stream, with the primary taking precedence. The primary is skipped in
     * reselection state 4 and the secondary in state 3.
     */
    public final void startPendingStream() {
        if (primary.state == 1 && reselectionState != 4) {
            Preconditions.checkState(primary.state == 1);
            primary.state = 2;
            primary.onStarted();
        } else if (secondary != null && secondary.state == 1 && reselectionState != 3) {
            Preconditions.checkState(secondary.state == 1);
            secondary.state = 2;
            secondary.onStarted();
        }
    }
}
