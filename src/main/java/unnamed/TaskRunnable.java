/*
 * A single Runnable that performs one of many unrelated posted tasks, chosen in run() by the type
 * byte fixed at construction. Each case casts the stored target to the class it expects, so a type
 * paired with the wrong target fails with ClassCastException only when the task runs. The tasks
 * cover activity recreation, codec flush counting, player and analytics events, emoji font
 * loading, and resetting a bandwidth estimator on a network change. They also push network status
 * to the web page, send pause and stop lifecycle events, finish a sleep timer and show the soft
 * keyboard. Types 0 to 27 have their own cases, and any other value is treated as a vsync
 * callback.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.media3.session.MediaSessionService;

import com.jonathanpuckey.radiogarden.MainActivity;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the case in run(); any value outside 0 to 27, negative bytes included, reaches the
     * default branch.
     */
    public final byte type;
    /**
     * Cast in run() to whatever class the selected case expects.
     */
    public final Object target;

    /**
     * Builds the type 15 task, which sends an analytics event for this player. The int is not used.
     */
    public TaskRunnable(PlayerImpl player, int unused) {
        this.type = 15;
        this.target = player;
    }

    /**
     * Type 17. Does nothing unless a loader callback is registered. Otherwise it fetches a font,
     * builds a Typeface from it, maps the font file and builds metadata from the mapped buffer.
     * Success goes to onLoaded and any Throwable on the way goes to onFailed. cleanUp runs on both
     * paths.
     */
    private final void loadEmojiFonts() {
        FontRequestLoader loader = (FontRequestLoader) this.target;
        synchronized (loader.lock) {
            if (loader.loaderCallback == null) {
                return;
            }
        }
        try {
            FontInfo font = loader.fetchFont();
            int resultCode = font.resultCode;
            if (resultCode == 2) {
                synchronized (loader.lock) {
                }
            }
            if (resultCode != 0) {
                // This exception is caught by the outer catch below and reported through onFailed
                // rather than leaving the method.
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            WebBridge metadata;
            try {
                int level = TraceSupport.level;
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = loader.context;
                FontInfo[] fonts = {font};
                TypefaceFactoryImpl factory = TypefaceFactory.impl;
                Tracing.begin("TypefaceCompat.createFromFontInfo");
                Typeface typeface;
                try {
                    typeface = TypefaceFactory.impl.createFromFontInfo(context, fonts, 0);
                } catch (Throwable e) {
                    // Each catch ends the trace section opened in its try before rethrowing, so
                    // sections stay balanced when an error passes outward.
                    Trace.endSection();
                    throw e;
                }
                Trace.endSection();
                MappedByteBuffer buffer = CompatUtils.mapFile(loader.context, font.uri);
                // A null buffer or typeface becomes an exception, which the outer catch reports as
                // a failure.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadata = new WebBridge(typeface, CompatUtils.readMetadata(buffer));
                } catch (Throwable e) {
                    int traceLevel = TraceSupport.level;
                    Trace.endSection();
                    throw e;
                }
                Trace.endSection();
            } catch (Throwable e) {
                int traceLevel = TraceSupport.level;
                Trace.endSection();
                throw e;
            }
            Trace.endSection();
            synchronized (loader.lock) {
                // The callback is read again under the lock and skipped if it is now null.
                LoaderCallback callback = loader.loaderCallback;
                if (callback != null) {
                    callback.onLoaded(metadata);
                }
            }
            loader.cleanUp();
        } catch (Throwable failure) {
            synchronized (loader.lock) {
                LoaderCallback callback = loader.loaderCallback;
                if (callback != null) {
                    callback.onFailed(failure);
                }
            }
            loader.cleanUp();
        }
    }

    /**
     * Type 22. Runs only while the weakly held listener yields an estimator, and works under the
     * estimator's lock. The estimator reacts only if its stored network type is still 0 or
     * resetOnNetworkChange is set.
     */
    private final void updateConnectionState() {
        NetworkTypeObserver observer = (NetworkTypeObserver) this.target;
        BandwidthListener listener = observer.listenerRef.get();
        if (listener != null) {
            int networkType = observer.monitor.getNetworkType();
            BandwidthEstimator estimator = listener.estimator;
            synchronized (estimator) {
                int previousType = estimator.networkType;
                if (previousType == 0 || estimator.resetOnNetworkChange) {
                    // A repeat of the stored type is ignored once a country code is known. For
                    // example, stored 2 with country set and new type 2 returns here.
                    if (previousType == networkType && estimator.countryCode != null) {
                        return;
                    }
                    estimator.networkType = networkType;
                    // Types 1, 0 and 8 only record the new type. Every other type resets the
                    // bitrate estimate and the sample state below.
                    if (networkType != 1 && networkType != 0 && networkType != 8) {
                        // The country code is resolved once: the network country from
                        // TelephonyManager in upper case if it is non-empty, otherwise the default
                        // locale's country.
                        if (estimator.countryCode == null) {
                            Context context = estimator.context;
                            String platformInfo = PlatformUtil.info;
                            String country;
                            TelephonyManager telephonyManager;
                            String networkCountryIso;
                            if (context != null && (telephonyManager = (TelephonyManager) context.getSystemService("phone")) != null
                                    && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                                country = Helpers.toUpperInvariant(networkCountryIso);
                            } else {
                                country = Helpers.toUpperInvariant(Locale.getDefault().getCountry());
                            }
                            estimator.countryCode = country;
                        }
                        estimator.bitrateEstimate = estimator.initialBitrateEstimate(networkType);
                        Objects.requireNonNull(estimator.clock);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // The open sample is reported before the counters are zeroed. Its elapsed
                        // time is counted only while streams are running and is 0 otherwise.
                        estimator.maybeNotifySample(estimator.streamCount > 0 ? (int) (elapsedRealtime - estimator.sampleStartTimeMs) : 0, estimator.sampleBytesTransferred, estimator.bitrateEstimate);
                        estimator.sampleStartTimeMs = elapsedRealtime;
                        estimator.sampleBytesTransferred = 0L;
                        estimator.totalBytesTransferred = 0L;
                        estimator.totalElapsedTimeMs = 0L;
                        PercentileWindow percentileWindow = estimator.percentileWindow;
                        percentileWindow.samples.clear();
                        // Clearing the samples and resetting the sort order, next index and total
                        // weight leaves the percentile window as if no sample had been added.
                        percentileWindow.sortOrder = -1;
                        percentileWindow.nextSampleIndex = 0;
                        percentileWindow.totalWeight = 0;
                    }
                }
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                // Type 0. A finishing activity is left alone, and from API P on a plain recreate
                // is used.
                Activity activity = (Activity) this.target;
                if (!activity.isFinishing()) {
                    Handler mainHandler = RecreateHelper.mainHandler;
                    Method relaunchMethod = RecreateHelper.relaunchMethod;
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= Build.VERSION_CODES.P) {
                        activity.recreate();
                    } else {
                        boolean recreated = false;
                        // The reflective path is tried only if a perform-stop method was found. On
                        // O and O_MR1 it also needs the relaunch method.
                        if ((sdkInt != Build.VERSION_CODES.O && sdkInt != Build.VERSION_CODES.O_MR1 || relaunchMethod != null)
                                && (RecreateHelper.performStopMethod != null || RecreateHelper.legacyPerformStopMethod != null)) {
                            try {
                                Object token = RecreateHelper.tokenField.get(activity);
                                if (token != null) {
                                    Object activityThread = RecreateHelper.mainThreadField.get(activity);
                                    if (activityThread != null) {
                                        Application application = activity.getApplication();
                                        RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        // A DeferredTask is posted to the main handler before the
                                        // recreate, and another is posted in the finally so it is
                                        // queued even when the relaunch call throws.
                                        mainHandler.post(new DeferredTask(callbacks, token, (byte) 2));
                                        try {
                                            if (sdkInt == Build.VERSION_CODES.O || sdkInt == Build.VERSION_CODES.O_MR1) {
                                                relaunchMethod.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            mainHandler.post(new DeferredTask(application, callbacks, (byte) 3));
                                        }
                                        // Set only when the whole reflective path completes. A
                                        // null token or thread, or any Throwable, falls through to
                                        // the plain recreate below.
                                        recreated = true;
                                    }
                                }
                            } catch (Throwable e) {
                                // any reflection failure falls back to a plain recreate below
                            }
                        }
                        if (!recreated) {
                            activity.recreate();
                        }
                    }
                }
                return;
            case 1:
                // Type 1. Counts down pending flushes under the lock and is ignored after
                // shutdown. With a count of 1 the decrement gives 0 and the flush completes. With
                // a count of 0 it gives -1, and an IllegalStateException is stored as pending.
                CodecCallbackState callbackState = (CodecCallbackState) this.target;
                synchronized (callbackState.lock) {
                    if (!callbackState.shutDown) {
                        long pendingCount = callbackState.pendingFlushCount - 1;
                        callbackState.pendingFlushCount = pendingCount;
                        if (pendingCount <= 0) {
                            if (pendingCount < 0) {
                                IllegalStateException exception = new IllegalStateException();
                                // The lock is already held here. Java monitors are reentrant, so
                                // the inner synchronized does not block.
                                synchronized (callbackState.lock) {
                                    callbackState.pendingException = exception;
                                }
                            } else {
                                callbackState.completeFlush();
                            }
                        }
                    }
                }
                return;
            case 2:
                DeferredStateUpdate stateUpdate = (DeferredStateUpdate) this.target;
                // Type 2. The player state is set only when the settings are enabled, and
                // otherwise nothing happens.
                if (stateUpdate.settings.enabled) {
                    stateUpdate.session.player.setState(3, false);
                    return;
                }
                return;
            case 3:
                ((PendingAction) this.target).execute();
                return;
            case 4:
                ListenerRegistry listenerRegistry = (ListenerRegistry) this.target;
                // Type 4. The event is sent only on the registry's own thread; from any other
                // thread this does nothing.
                if (Thread.currentThread() == listenerRegistry.thread) {
                    listenerRegistry.sendEvent(-1, new SwitchedDelegate((byte) 4));
                    return;
                }
                return;
            case 5:
                ((PendingRelease) this.target).release();
                return;
            case 6:
                RunnableSlot slot = (RunnableSlot) this.target;
                Runnable runnable = slot.pending;
                // Type 6. The slot is cleared only after the runnable returns, so if it throws,
                // the runnable is still left in the slot.
                if (runnable != null) {
                    runnable.run();
                    slot.pending = null;
                    return;
                }
                return;
            case 7:
                DialogBase.performDeferred((DialogBase) this.target);
                return;
            case 8:
                EventCollector collector = (EventCollector) this.target;
                // Type 8. Event 1028 is sent before the listeners are released, so they still
                // receive it.
                collector.sendEvent(collector.currentEventTime(), 1028, new SwitchedDelegate((byte) 24));
                collector.listeners.release();
                return;
            case 9:
                RendererMonitor rendererMonitor = (RendererMonitor) this.target;
                // Type 9. At 300000 or more the reset flag is set and the count restarts at 0. At
                // 299999 nothing changes.
                if (rendererMonitor.elapsedMs >= 300000) {
                    ((RendererState) rendererMonitor.output.target).resetRequested = true;
                    rendererMonitor.elapsedMs = 0L;
                    return;
                }
                return;
            case 10:
                Registration registration = (Registration) this.target;
                // Type 10. The released flag makes this run once: disposes the key if a disposer
                // exists, removes the registration from its owner and marks it released. A second
                // run does nothing.
                if (!registration.released) {
                    Disposer disposer = registration.disposer;
                    if (disposer != null) {
                        disposer.dispose(registration.key);
                    }
                    registration.owner.registrations.remove(registration);
                    registration.released = true;
                    return;
                }
                return;
            case 11:
                ((Completer) this.target).complete(null);
                return;
            case 12:
                OutputMonitor outputMonitor = (OutputMonitor) this.target;
                // Type 12. Message 10 is sent only when routing is enabled, the SDK is at least
                // S_V2, the route exists and is active, and a player is attached.
                if (outputMonitor.config.routingEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    RouteInfo route = outputMonitor.route;
                    if (route != null && route.active) {
                        PlayerImpl player = outputMonitor.player;
                        if (player != null) {
                            player.playbackHandler.obtainMessage(10, null).sendToTarget();
                        }
                    }
                }
                return;
            case 13:
                ((SessionHolder) this.target).connection.disconnect();
                return;
            case 14:
                AudioPlayer audioPlayer = (AudioPlayer) this.target;
                ThreadBoundValue sessionState = audioPlayer.audioSessionState;
                Context playerContext = audioPlayer.context;
                String platformInfo = PlatformUtil.info;
                int audioSessionId = CompatUtils.getAudioManager(playerContext).generateAudioSessionId();
                // Type 14. A generated id of -1 is stored as 0.
                if (audioSessionId == -1) {
                    audioSessionId = 0;
                }
                Looper looper = Looper.myLooper();
                Object currentValue;
                // Reads the value kept for whichever handler thread this runs on. On any other
                // looper the checkState fails, so this task must run on the playback or the
                // application looper.
                if (looper == sessionState.playbackHandler.handler.getLooper()) {
                    currentValue = sessionState.playbackValue;
                } else {
                    Checks.checkState(looper == sessionState.applicationHandler.handler.getLooper());
                    currentValue = sessionState.applicationValue;
                }
                // Nothing is sent when the id is unchanged.
                if (((Integer) currentValue).intValue() != audioSessionId) {
                    Integer sessionValue = audioSessionId;
                    sessionState.applicationValue = sessionValue;
                    ValueUpdate update = new ValueUpdate(sessionState, sessionValue, (byte) 0);
                    HandlerWrapper playbackHandler = sessionState.playbackHandler;
                    // The update is posted only while the playback thread is alive.
                    if (playbackHandler.handler.getLooper().getThread().isAlive()) {
                        playbackHandler.post(update);
                    }
                    HandlerWrapper internalHandler = audioPlayer.internalPlayer.handler;
                    HandlerMessage sessionMessage = internalHandler.obtainMessage(40, audioSessionId, 0);
                    // Message 40 carries the new id and jumps to the front of the internal
                    // player's queue. The wrapper is recycled once its message is sent.
                    internalHandler.handler.sendMessageAtFrontOfQueue(sessionMessage.message);
                    sessionMessage.recycle();
                }
                return;
            case 15:
                // Type 15, built by the constructor above: sends analytics event 1034 at the
                // current event time.
                EventCollector playerCollector = ((PlayerImpl) this.target).analyticsCollector;
                playerCollector.sendEvent(playerCollector.currentEventTime(), 1034, new SwitchedDelegate((byte) 20));
                return;
            case 16:
                PlayerMessage playerMessage = (PlayerMessage) this.target;
                try {
                    synchronized (playerMessage) {
                    }
                    try {
                        playerMessage.target.handleMessage(playerMessage.type, playerMessage.payload);
                    } finally {
                        // The message is marked processed even when the handler throws.
                        playerMessage.markAsProcessed(true);
                    }
                    return;
                } catch (PlaybackFailure failure) {
                    // A PlaybackFailure is logged and then rethrown wrapped in a RuntimeException.
                    LogUtil.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", failure);
                    throw new RuntimeException(failure);
                }
            case 17:
                loadEmojiFonts();
                return;
            case 18:
                ((PlayerController) this.target).refresh();
                return;
            case 19:
                // Type 19. Sends only the network status to the page, decided as in the
                // page-finished handler: "online" needs an active network whose capabilities
                // include capability 12.
                MainActivity mainActivity = (MainActivity) this.target;
                WebBridge bridge = mainActivity.bridge;
                if (bridge == null) {
                    Helpers.throwUninitialized("bridge");
                    throw null;
                }
                String status = "offline";
                Object systemService = mainActivity.getSystemService("connectivity");
                Objects.requireNonNull(systemService);
                ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    if (networkCapabilities != null && networkCapabilities.hasCapability(12)) {
                        status = "online";
                    }
                }
                bridge.dispatch(status, "networkStatusDidChange");
                return;
            case 20:
                ((PendingUpdate) this.target).apply();
                return;
            case 21:
                MediaSessionService mediaSessionService = (MediaSessionService) this.target;
                int serviceCount = MediaSessionService.serviceCount;
                synchronized (mediaSessionService.lock) {
                }
                return;
            case 22:
                updateConnectionState();
                return;
            case 23:
                ((PendingCounter) this.target).count--;
                return;
            case 24:
                AppLifecycleOwner lifecycleOwner = (AppLifecycleOwner) this.target;
                LifecycleTracker registry = lifecycleOwner.registry;
                // Type 24. ON_PAUSE is sent when no activity is resumed. ON_STOP needs no started
                // activity and a pause already sent, so stop never goes out before pause; with
                // both counts at 0, pause and then stop are sent.
                if (lifecycleOwner.resumedCount == 0) {
                    lifecycleOwner.pauseSent = true;
                    registry.handleEvent(LifecycleEvent.ON_PAUSE);
                }
                if (lifecycleOwner.startedCount == 0 && lifecycleOwner.pauseSent) {
                    registry.handleEvent(LifecycleEvent.ON_STOP);
                    lifecycleOwner.stopSent = true;
                }
                return;
            case 25:
                ((FrameTask) this.target).execute();
                return;
            case 26:
                SleepTimer timer = (SleepTimer) this.target;
                // The timer task and end time are cleared before pausing, so the timer no longer
                // counts as set when the events go out.
                timer.timerTask = null;
                timer.endTime = null;
                ((TimerCallback) timer.primaryParent).pause();
                EventDispatcher.emit(null, "sleep-timer-complete");
                try {
                    // Reports the timer as unset with a JSON null time. A JSONException is wrapped
                    // in a RuntimeException.
                    EventDispatcher.emit(new JSONObject().put("time", JSONObject.NULL), "sleep-timer-changed");
                    return;
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            case 27:
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            default:
                VsyncCallback vsyncCallback = (VsyncCallback) this.target;
                // Registers the callback with its choreographer again, so it is posted anew each
                // time this task runs.
                vsyncCallback.choreographer.postVsyncCallback(vsyncCallback);
                return;
        }
    }

    /**
     * Builds the type 16 task that delivers the message. The player argument is not stored.
     */
    public TaskRunnable(PlayerImpl player, PlayerMessage message) {
        this.type = 16;
        this.target = message;
    }

    /**
     * Generic constructor; the caller must pair the type with a target of the class that case
     * casts to.
     */
    public TaskRunnable(Object target, byte type) {
        this.type = type;
        this.target = target;
    }
}
