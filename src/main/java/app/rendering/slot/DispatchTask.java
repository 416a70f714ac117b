/*
 * Runs one of many small deferred actions through a single Runnable type. The int kind picks a
 * branch in run(), which casts target to the type that branch expects and performs one action on
 * it, such as posting a message, cancelling a future, releasing entries or sending lifecycle
 * events. The general constructor takes any kind and target without checking them, while the two
 * PlayerHost constructors fix kind 1 or 2. A kind/target pair that does not match fails with
 * ClassCastException only when run() executes, and any kind without its own case falls to the
 * UpdateGate branch.
 */
package app.rendering.slot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.HandlerThread;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import analytics.AnalyticsEvent;
import analytics.EventDispatcher;
import audio.AudioServices;
import cache.CacheStore;
import cache.CacheWriter;
import cache.Entry;
import cache.EntryMap;
import camera.CameraController;
import camera.CameraState;
import camera.StateListener;
import concurrent.Completer;
import concurrent.PendingFuture;
import core.Monitor;
import core.OwnerRef;
import core.SessionRegistry;
import display.ViewUpdater;
import flow.StateSink;
import frames.FrameKey;
import frames.Registry;
import frames.Scheduler;
import loader.LoadTask;
import monitor.MonitorState;
import monitor.PlaybackMonitor;
import network.ConnectivityWatcher;
import pool.EntryPool;
import sync.CountdownTask;
import tasks.Outcome;
import tasks.Task;
import tracking.UpdateGate;
import ui.Component;
import util.BoundTask;
import util.ListenerList;
import util.Logger;
import util.ThreadHandler;
import video.FrameScheduler;
import video.FrameViewer;
import video.VsyncListener;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;

/**
 * Both fields are final, so an instance repeats the same action each time it is run or reposted.
 */
public final class DispatchTask implements Runnable {

    /**
     * Its runtime type must match the cast in the branch chosen by kind; nothing checks this
     * before run().
     */
    public final Object target;

    // Selects the action that run() performs on the target.
    public final int kind;

    /**
     * No validation happens here, so an unknown kind is only noticed when run() reaches the
     * default branch.
     */
    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PlayerContext player = (PlayerContext) target;
                SessionRegistry channel = player.sessionRegistry;
                Context appContext = player.context;
                int generatedSessionId = AudioServices.audioManager(appContext).generateAudioSessionId();
                // AudioManager reports failure as -1, which is stored as 0 instead; any other id,
                // e.g. 57, is kept unchanged.
                Integer sessionId = generatedSessionId == -1 ? 0 : generatedSessionId;
                channel.audioSessionId = sessionId;
                BoundTask configMsg = new BoundTask(channel, sessionId, 0);
                ThreadHandler messageDispatcher = (ThreadHandler) channel.handler;
                // The id is stored on the channel either way, but the message is posted only while
                // the handler's looper thread is still alive; otherwise it is dropped.
                if (messageDispatcher.handler.getLooper().getThread().isAlive()) {
                    messageDispatcher.post(configMsg);
                }
                break;
            }

            case 1: {
                PlayerHost host = (PlayerHost) target;
                EventDispatcher coordinator = host.eventDispatcher;
                // The event is stamped with the dispatcher's own current time at the moment this
                // task runs, not when it was created.
                coordinator.dispatch(coordinator.currentTime(), 1034, new EventAction(20));
                break;
            }

            case 10: {
                PlaybackMonitor ctrl = (PlaybackMonitor) target;
                // 300000 ms is five minutes: at e.g. 300500 the host state is flagged as timed out
                // and the counter restarts at 0, while 299999 leaves both untouched.
                if (ctrl.elapsedMs >= 300000L) {
                    ((MonitorState) ctrl.host.value).timeoutReached = true;
                    ctrl.elapsedMs = 0L;
                }
                break;
            }

            case 12: {
                ((ScheduledFuture)target).cancel(true);
                break;
            }

            case 14: {
                CountdownTask callback = (CountdownTask) target;
                // Each run counts down once under the lock and does nothing after release. From 1
                // the count reaches 0 and complete() runs; one more run gives -1 and stores an
                // IllegalStateException instead of completing again.
                synchronized (callback.lock) {
                    if (!callback.released) {
                        callback.remaining--;
                        if (callback.remaining <= 0) {
                            if (callback.remaining < 0) {
                                IllegalStateException illegalStateException = new IllegalStateException();
                                // This re-acquires the lock already held above; Java monitors are
                                // reentrant, so it does not block.
                                synchronized (callback.lock) {
                                    callback.error = illegalStateException;
                                }
                            } else {
                                callback.complete();
                            }
                        }
                    }
                }
                break;
            }

            case 16: {
                CacheWriter writer = (CacheWriter) target;
                // The flag is set before flush() so that the flush already runs with the writer
                // closed.
                writer.closed = true;
                writer.flush();
                break;
            }

            case 17: {
                ResourceOwner owner = (ResourceOwner) target;
                EntryMap entries = owner.entries;
                // A null map means there is nothing to release; otherwise every entry present is
                // released.
                if (entries != null) {
                    for (Entry entry : (Collection<Entry>) entries.values()) {
                        entry.release();
                    }
                }
                break;
            }

            case 22: {
                Scheduler dispatcher = (Scheduler) target;
                // prepare() runs before registry and selectedKeys are read, so the loop uses
                // whatever state it leaves.
                dispatcher.prepare();
                Registry registry = dispatcher.registry;
                Set keys = dispatcher.selectedKeys;
                synchronized (registry.lock) {
                    // A null key set means all registered keys; the lock is held for the whole
                    // loop.
                    for (Object key : (keys == null ? registry.entries.keySet() : keys)) {
                        FrameKey frameKey = (FrameKey) key;
                        // Selected keys that are no longer registered are skipped rather than
                        // dispatching a null entry.
                        if (registry.entries.containsKey(frameKey)) {
                            registry.dispatch(registry.entries.get(frameKey));
                        }
                    }
                }
                break;
            }

            case 2: {
                QueuedMessage wrapper = (QueuedMessage) target;
                try {
                    // The empty block waits until any thread holding the wrapper's monitor
                    // releases it and makes that thread's writes visible here.
                    synchronized (wrapper) {}
                    try {
                        wrapper.target.handleMessage(wrapper.type, wrapper.payload);
                    } finally {
                        // The message is marked processed even if the handler throws.
                        wrapper.markProcessed(true);
                    }
                } catch (PlaybackFailure failure) {
                    Logger.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", failure);
                    throw new RuntimeException(failure);
                }

                break;
            }
            case 3: {
                ((ResourceOwner) ((Outcome) target).value).getClass();
                break;
            }
            case 4: {
                ((Task) target).execute();
                break;
            }

            case 5: {
                EventDispatcher dispatcher = (EventDispatcher) target;
                dispatcher.dispatch(dispatcher.currentTime(), 1028, new EventAction(28));
                // The event goes out before the listeners are released, so they still receive it.
                dispatcher.listeners.release();
                break;
            }

            case 6: {
                StateListener callback = (StateListener) target;

                // An open is retried only from the pending-open or opening-with-error states;
                // other states are left alone.
                if (callback.controller.state == CameraState.PENDING_OPEN || callback.controller.state == CameraState.OPENING_WITH_ERROR)
                    callback.controller.tryOpen(false);
                break;
            }

            case 7: {
                OwnerRef ref = (OwnerRef) target;
                // The session is refreshed only while the camera is opened, so a late run after
                // closing does nothing.
                if (((CameraController)ref.owner).state == CameraState.OPENED) ((CameraController)ref.owner).refreshSession();
                break;
            }

            case 8: {
                PendingFuture future = (PendingFuture) target;
                future.cancel(true);
                break;
            }

            case 9: {
                ((ListenerList) target).sendEvent(-1, new AnalyticsEvent(22));
                break;
            }

            case 11: {
                Completer completer = (Completer) target;
                // Completes the completer with a null value.
                completer.set(null);
                break;
            }

            case 13: {
                Component component = (Component) target;
                component.update();
                break;
            }

            case 15: {
                ((CacheStore)target).close();
                break;
            }

            case 18: {
                LoadTask loadTask = (LoadTask) target;
                loadTask.canceled = true;
                // canceled is set before finish() so that finishing sees the load as cancelled.
                loadTask.finish();
                break;
            }

            case 19: {
                EntryPool pool = (EntryPool) target;
                EntryMap entries = pool.entries;
                if (entries != null) {
                    for (Entry entry : (Collection<Entry>) entries.values()) {
                        entry.release();
                    }
                }
                break;
            }

            case 20: {
                HandlerThread ht = (HandlerThread) target;
                // quit() discards messages still queued on the thread rather than draining them.
                ht.quit();
                break;
            }

            case 21: {
                ViewUpdater adapter = (ViewUpdater) target;
                adapter.update();
                break;
            }

            case 23: {
                FrameViewer frameViewer = (FrameViewer) target;
                frameViewer.callback.invoke();
                break;
            }

            case 24: {
                FrameScheduler frameScheduler = (FrameScheduler) target;
                -- frameScheduler.pendingFrames;
                break;
            }

            case 25: {
                VsyncListener frameCallback = (VsyncListener) target;
                android.view.Choreographer choreographer = frameCallback.choreographer;
                // Posting the listener itself to its own choreographer schedules it again for the
                // next vsync.
                choreographer.postVsyncCallback(frameCallback);
                break;
            }

            case 26: {
                Monitor monitor = (Monitor) target;
                monitor.getClass();
                break;
            }

            case 27: {
                ConnectivityWatcher watcher = (ConnectivityWatcher) target;
                StateSink sink = watcher.sink;
                ConnectivityManager cm = (ConnectivityManager) watcher.serviceHolder.service;
                // The active network's capabilities are mapped to a network type and emitted to
                // the sink each time this runs.
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                sink.emit(NetworkTypes.fromCapabilities(capabilities));
                break;
            }

            case 28: {
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) target;
                LifecycleRegistry lifecycle = owner.registry;
                // ON_PAUSE requires resumedCounter to be 0 and sets pauseSent. ON_STOP requires pauseSent,
                // so stop never comes before pause, whether pause happens in this run or an earlier one.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true;
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                }
                break;
            }

            // Every kind without its own case, e.g. 29 or a negative value, clears the gate's
            // pending flag.
            default: ((UpdateGate) target).pending = false;
        }
    }

    /**
     * The int argument only tells this overload apart; kind is always 1.
     */
    public DispatchTask(PlayerHost host, int ignored) {
        this.kind = 1;
        this.target = host;
    }

    /**
     * The host is not stored: target is the message, which case 2 delivers to its own target.
     */
    public DispatchTask(PlayerHost host, QueuedMessage message) {
        this.kind = 2;
        this.target = message;
    }
}
