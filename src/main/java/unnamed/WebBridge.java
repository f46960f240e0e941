/*
 * Connects a web page to native Android services and also carries several unrelated helper roles,
 * all stored in the same four untyped fields. Each constructor fills `store`, `host`, `context`
 * and `helper` with different objects, and each method casts them to the types it expects, so a
 * method only works on an instance built by its matching constructor. The web-bridge instance
 * routes named page calls to playback commands, preferences, device services and intents, and
 * sends events back to the page. Other instances build an emoji lookup trie, pick weighted
 * endpoints under expiry guards, complete media controller connections, decode bitmap subtitle
 * segments, and wrap action modes and menus.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.service.media.MediaBrowserService;
import android.util.Pair;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.jonathanpuckey.radiogarden.MainActivity;
import com.jonathanpuckey.radiogarden.player.PlaybackService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the web-bridge methods, implements ResultCallback (onConnect and onError for a pending
 * controller) and CueParser (decodeFrames for bitmap subtitles).
 */
public class WebBridge implements ResultCallback, CueParser {
    /**
     * These four slots have no fixed type: whichever constructor ran decides what each one holds,
     * and every method casts them without checking, so calling a method on the wrong kind of
     * instance fails with ClassCastException.
     */
    public Object store;
    public Object host;
    public final Object context;
    public Object helper;

    /**
     * Builds an EmojiNode trie with capacity 1024 from the metadata list and fills a char table
     * with each entry's id. Vector fields are read the same way throughout: the int at the field's
     * absolute position is a relative offset to the vector, whose first int is its length. For
     * example, if field 6 sits at absolute 40 and holds 12, the vector starts at 52 and its length
     * is the int at 52; a zero field offset means the field is absent and counts as length 0.
     */
    public WebBridge(final Typeface host, final EmojiMetadataList context) {
        this.host = host;
        this.context = context;
        this.store = new EmojiNode(1024);
        // length of the metadata vector
        final int listOffset = context.fieldOffset(6);
        int count;
        if (listOffset != 0) {
            final int vectorStart = listOffset + context.position;
            final int vector = context.buffer.getInt(vectorStart) + vectorStart;
            count = context.buffer.getInt(vector);
        } else {
            count = 0;
        }
        // Two chars per entry because Character.toChars writes a supplementary code point as a
        // surrogate pair; a code point in the basic plane fills only the first slot and leaves the
        // second at its default zero.
        this.helper = new char[count * 2];
        // The same vector length is read again here and bounds the loop, so the loop never indexes
        // past the char table sized above.
        final int entriesOffset = context.fieldOffset(6);
        int total;
        if (entriesOffset != 0) {
            final int vectorStart = entriesOffset + context.position;
            final int vector = context.buffer.getInt(vectorStart) + vectorStart;
            total = context.buffer.getInt(vector);
        } else {
            total = 0;
        }
        for (int index = 0; index < total; index++) {
            final EmojiEntry entry = new EmojiEntry(this, index);
            final EmojiMetadataItem item = entry.item();
            final int idOffset = item.fieldOffset(4);
            // Field 4 of the item is the id code point, or 0 when the field is absent; it is
            // written at slot index*2 of the char table.
            Character.toChars(idOffset != 0 ? item.buffer.getInt(idOffset + item.position) : 0, (char[]) this.helper, index * 2);
            final EmojiMetadataItem codepointsItem = entry.item();
            // Field 16 is the codepoints vector; an entry with no codepoints (length 0 or an
            // absent field) is rejected before it reaches the trie.
            final int codepointsOffset = codepointsItem.fieldOffset(16);
            int codepointCount;
            if (codepointsOffset != 0) {
                final int vectorStart = codepointsOffset + codepointsItem.position;
                final int vector = codepointsItem.buffer.getInt(vectorStart) + vectorStart;
                codepointCount = codepointsItem.buffer.getInt(vector);
            } else {
                codepointCount = 0;
            }
            if (!(codepointCount > 0)) {
                Checks.illegalArgument("invalid metadata codepoint length");
                throw null;
            }
            final EmojiNode root = (EmojiNode) this.store;
            final EmojiMetadataItem lengthItem = entry.item();
            final int lengthOffset = lengthItem.fieldOffset(16);
            int length;
            if (lengthOffset != 0) {
                final int vectorStart = lengthOffset + lengthItem.position;
                final int vector = lengthItem.buffer.getInt(vectorStart) + vectorStart;
                length = lengthItem.buffer.getInt(vector);
            } else {
                length = 0;
            }
            // Passes the first and last codepoint index to the trie insert; an entry with 3
            // codepoints is inserted with the range 0 to 2.
            root.put(entry, 0, length - 1);
        }
    }

    /**
     * Lets callers pass either an options object or a bare string as the first argument. A string
     * such as a link becomes {"url": that string}; a missing first argument becomes {"url": ""},
     * because optString returns an empty string when nothing is there.
     */
    public static JSONObject firstObjectOrUrl(final JSONArray args) throws JSONException {
        final JSONObject obj = args.optJSONObject(0);
        if (obj == null) return new JSONObject().put("url", args.optString(0));
        return obj;
    }

    /** Drops every entry whose expiry time is at or before {@code now}. */
    public static void removeExpired(final long now, final HashMap map) {
        // Keys are collected first and removed in a second pass because removing from a HashMap
        // while iterating its entrySet would throw ConcurrentModificationException. Values must be
        // Long times; with now=1000 and entries a→999, b→1000, c→1001, a and b are removed and c
        // stays.
        final ArrayList expired = new ArrayList();
        for (final Object item : map.entrySet()) {
            final Map.Entry entry = (Map.Entry) item;
            if ((Long) entry.getValue() <= now) expired.add(entry.getKey());
        }
        for (int i = 0; i < expired.size(); i++) map.remove(expired.get(i));
    }

    /**
     * The LinkedHashSet in `host` stops duplicates: a registrant is queued only the first time it
     * is added. Priority -1 is passed to the queue for entries added without a priority.
     */
    public void addPending(final Registrant helper) {
        if (((LinkedHashSet) this.host).add(helper)) ((RegistrationQueue) this.helper).add(this, helper, -1);
    }

    public void addWithPriority(final PriorityRegistrant helper, final int priority) {
        // Only priorities 0 and 1 are accepted; any other value throws before the registrant
        // touches the set or the queue.
        if (priority != 1 && priority != 0) throw new IllegalArgumentException(Strings.appendInt(priority, "Unsupported priority value: "));
        if (((LinkedHashSet) this.host).add(helper)) ((RegistrationQueue) this.helper).add(this, helper, priority);
    }

    public JSONObject getAppInfo() throws PackageManager.NameNotFoundException, JSONException {
        final MainActivity a = (MainActivity) this.context;
        final PackageInfo info = a.getPackageManager().getPackageInfo(a.getPackageName(), 0);
        // getLongVersionCode exists only from API 28 (P); older devices fall back to the int
        // versionCode field, and both are sent as a string under "buildNumber".
        final long versionCode = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ? info.getLongVersionCode() : info.versionCode;
        // A null versionName is reported as an empty string so the page always gets a string.
        final String versionName = info.versionName;
        return new JSONObject().put("appName", "Station Atlas")
                .put("version", (versionName == null) ? "" : versionName)
                .put("buildNumber", String.valueOf(versionCode))
                .put("bundleIdentifier", a.getPackageName())
                .put("platform", "android");
    }

    /**
     * Keeps only entries that no active guard blocks. `context` and `helper` are HashMaps from a
     * key to an expiry time in elapsedRealtime milliseconds; both are pruned first so expired
     * entries stop blocking. An entry is dropped when its location is a key of the first map or
     * its priority is a key of the second. elapsedRealtime is monotonic, so wall-clock changes do
     * not extend or shorten a guard. The input order is kept in the result.
     */
    public ArrayList filterNew(final List list) {
        final long now = SystemClock.elapsedRealtime();
        final HashMap urlGuard = (HashMap) this.context;
        removeExpired(now, urlGuard);
        final HashMap stationGuard = (HashMap) this.helper;
        removeExpired(now, stationGuard);
        final ArrayList<EndpointEntry> result = new ArrayList<EndpointEntry>();
        for (int i = 0; i < list.size(); ++i) {
            final EndpointEntry e = (EndpointEntry) list.get(i);
            if (!urlGuard.containsKey(e.location) && !stationGuard.containsKey(e.priority)) result.add(e);
        }
        return result;
    }

    /** Routes a call from the web page to its native handler; unknown names resolve with null. */
    public void dispatchCall(final String fn, final JSONArray args, final JsCallback cb) throws JSONException {
        // Any Throwable from a handler, including a failed cast of a field, is reported by
        // resolving with an {"error": {name, message}} object instead of being thrown. This way
        // the page gets an answer even when native code fails; only a JSONException while building
        // that error object escapes.
        try {
            // Most operations accept both a "TrackPlayer"-prefixed name and a short name. Player
            // operations go through runWithContext, which connects to the playback service before
            // running the command. The byte picks the operation inside each command class, and
            // codes are separate per class: 9 is getPosition for PlayerCommandHandler but
            // updateMetadataForTrack for ArgsPlayerTask.
            switch (fn) {
                case "TrackPlayerSkipToNext":
                case "skipToNext":
                    runWithContext(cb, new PlayerCommandHandler((byte) 30));
                    break;
                case "restorePurchases":
                case "getCustomerInfo":
                case "purchasesRestore":
                case "purchasesGetCustomerInfo":
                    cb.resolve(PurchaseStub.customerInfo());
                    break;
                case "getNetworkStatus":
                    cb.resolve(((DeviceBridge) this.host).networkStatus());
                    break;
                case "getPlaybackState":
                case "TrackPlayerGetPlaybackState":
                    runWithContext(cb, new PlayerCommandHandler((byte) 5));
                    break;
                case "isServiceRunning":
                case "TrackPlayerIsServiceRunning":
                    // Answered directly from the static service instance, without going through
                    // runWithContext or connecting to the service.
                    cb.resolve(PlaybackService.instance != null);
                    break;
                case "TrackPlayerGetProgress":
                case "getProgress":
                    runWithContext(cb, new PlayerCommandHandler((byte) 8));
                    break;
                case "TrackPlayerClose":
                case "close":
                case "closeStation":
                    runWithContext(cb, new PlayerCommandHandler((byte) 24));
                    break;
                case "TrackPlayerPause":
                case "pause":
                    runWithContext(cb, new PlayerCommandHandler((byte) 22));
                    break;
                case "TrackPlayerReset":
                case "reset":
                    runWithContext(cb, new PlayerCommandHandler((byte) 14));
                    break;
                case "TrackPlayerRetry":
                case "retry":
                    runWithContext(cb, new PlayerCommandHandler((byte) 25));
                    break;
                case "TrackPlayerSetEqualizerEnabled":
                case "setEqualizerEnabled":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 13));
                    break;
                case "getCurrentPosition":
                    DeviceBridge.currentPosition(cb);
                    break;
                case "removeUpcomingTracks":
                case "TrackPlayerRemoveUpcomingTracks":
                    runWithContext(cb, new PlayerCommandHandler((byte) 28));
                    break;
                case "TrackPlayerLoad":
                case "load":
                    // BridgePlayerTask also receives this bridge, unlike ArgsPlayerTask, which
                    // only gets the raw argument array.
                    runWithContext(cb, new BridgePlayerTask(this, args, (byte) 1));
                    break;
                case "TrackPlayerMove":
                case "move":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 0));
                    break;
                case "TrackPlayerPlay":
                case "play":
                    runWithContext(cb, new PlayerCommandHandler((byte) 21));
                    break;
                case "TrackPlayerSkip":
                case "skip":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 16));
                    break;
                case "TrackPlayerStop":
                case "stop":
                    runWithContext(cb, new PlayerCommandHandler((byte) 23));
                    break;
                case "TrackPlayerGetActiveTrackIndex":
                case "getCurrentTrack":
                case "getActiveTrackIndex":
                    runWithContext(cb, new PlayerCommandHandler((byte) 3));
                    break;
                case "getActiveTrack":
                case "TrackPlayerGetActiveTrack":
                    runWithContext(cb, new PlayerCommandHandler((byte) 2));
                    break;
                case "skipToPrevious":
                case "TrackPlayerSkipToPrevious":
                    runWithContext(cb, new PlayerCommandHandler((byte) 29));
                    break;
                case "TrackPlayerSetQueue":
                case "setQueue":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 4));
                    break;
                case "setupPlayer":
                case "TrackPlayerSetupPlayer":
                    runWithContext(cb, new PlayerCommandHandler((byte) 7));
                    break;
                case "loadParsedStorage": {
                    // A missing or non-object first argument is replaced with an empty object, so
                    // loadParsed always receives a JSONObject.
                    final JSONObject options = args.optJSONObject(0);
                    cb.resolve(((StorageBridge) this.store).loadParsed(options == null ? new JSONObject() : options));
                    break;
                }
                case "getPosition":
                case "TrackPlayerGetPosition":
                    runWithContext(cb, new PlayerCommandHandler((byte) 9));
                    break;
                case "openURL":
                case "openUrl":
                    // Resolves null right after the attempt whether or not an app was opened,
                    // because openLink swallows launch failures.
                    openLink(args.optString(0));
                    cb.resolve(null);
                    break;
                case "updateMetadataForTrack":
                case "TrackPlayerUpdateMetadataForTrack":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 9));
                    break;
                case "clearSleepTimer":
                case "TrackPlayerClearSleepTimer":
                    runWithContext(cb, new PlayerCommandHandler((byte) 18));
                    break;
                case "TrackPlayerGetQueue":
                case "getQueue":
                    runWithContext(cb, new PlayerCommandHandler((byte) 12));
                    break;
                case "TrackPlayerGetState":
                case "getState":
                    runWithContext(cb, new PlayerCommandHandler((byte) 4));
                    break;
                case "TrackPlayerGetTrack":
                case "getTrack":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 3));
                    break;
                case "updateNowPlayingMetadata":
                case "TrackPlayerUpdateNowPlayingMetadata":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 8));
                    break;
                case "TrackPlayerSetEqualizerLevels":
                case "setEqualizerLevels":
                    runWithContext(cb, new BridgePlayerTask(this, args, (byte) 2));
                    break;
                case "remove":
                case "TrackPlayerRemove":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 17));
                    break;
                case "TrackPlayerSetPlayWhenReady":
                case "setPlayWhenReady":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 6));
                    break;
                case "seekBy":
                case "TrackPlayerSeekBy":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 15));
                    break;
                case "seekTo":
                case "TrackPlayerSeekTo":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 12));
                    break;
                case "getAndroidDimensions":
                case "androidDimensions":
                    cb.resolve(((DeviceBridge) this.host).androidDimensions());
                    break;
                case "getStorage": {
                    final String key = args.optString(0);
                    // Reads the key with StorageBridge.PREFIX prepended, the same prefixed layout
                    // that loadParsed and put work with; a missing key resolves null.
                    cb.resolve(((SharedPreferences) ((StorageBridge) this.store).prefs).getString(StorageBridge.PREFIX.concat(key), null));
                    break;
                }
                case "TrackPlayerSetEqualizerPreset":
                case "setEqualizerPreset":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 14));
                    break;
                case "TrackPlayerGetSleepTimer":
                case "getSleepTimer":
                    runWithContext(cb, new PlayerCommandHandler((byte) 17));
                    break;
                case "shareURL":
                case "share":
                    shareContent(args.opt(0));
                    cb.resolve(null);
                    break;
                case "TrackPlayerGetRate":
                case "getRate":
                    runWithContext(cb, new PlayerCommandHandler((byte) 13));
                    break;
                case "getEqualizerSettings":
                case "TrackPlayerGetEqualizerSettings":
                    runWithContext(cb, new PlayerCommandHandler((byte) 20));
                    break;
                case "changeDomain": {
                    String domainUrl = args.optString(0);
                    // Only values that pass the "http" prefix check are loaded into the WebView;
                    // anything else, including the empty string optString returns for a missing
                    // argument, is ignored, and the call still resolves null.
                    if (!StringPredicates.startsWith(domainUrl, "http", false)) domainUrl = null;
                    if (domainUrl != null) ((WebView) this.helper).loadUrl(domainUrl);
                    cb.resolve(null);
                    break;
                }
                case "requestLocationAccuracy":
                    // Always answers "reduced" without asking the system for location settings.
                    cb.resolve("reduced");
                    break;
                case "playUrl":
                    runWithContext(cb, new BridgePlayerTask(this, args, (byte) 0));
                    break;
                case "metaData":
                case "getMetaData":
                    cb.resolve(getAppInfo());
                    break;
                case "getBufferedPosition":
                case "TrackPlayerGetBufferedPosition":
                    runWithContext(cb, new PlayerCommandHandler((byte) 11));
                    break;
                case "TrackPlayerAdd":
                case "add":
                    runWithContext(cb, new BridgePlayerTask(this, args, (byte) 3));
                    break;
                case "setClipboard":
                case "clipboardSetString":
                    ((DeviceBridge) this.host).setClipboard(args.optString(0));
                    cb.resolve(null);
                    break;
                // Unlike the other aliased pairs, the prefixed and short sleep-timer setters use
                // different command codes, 10 and 11.
                case "TrackPlayerSetSleepTimer":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 10));
                    break;
                case "setSleepTimer":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 11));
                    break;
                case "getDuration":
                case "TrackPlayerGetDuration":
                    runWithContext(cb, new PlayerCommandHandler((byte) 10));
                    break;
                case "alert":
                    // Does not resolve here; showAlert passes cb on to the UI task, which resolves
                    // it.
                    showAlert(args, cb);
                    break;
                case "TrackPlayerSetVolume":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 1));
                    break;
                case "getColorScheme":
                    cb.resolve(((DeviceBridge) this.host).colorScheme());
                    break;
                case "vibrate":
                    ((DeviceBridge) this.host).vibrate(args.optLong(0, 40L));
                    cb.resolve(null);
                    break;
                case "TrackPlayerGetVolume":
                    runWithContext(cb, new PlayerCommandHandler((byte) 1));
                    break;
                case "setVolume":
                    ((DeviceBridge) this.host).setVolume(args.optDouble(0, 1.0D));
                    cb.resolve(null);
                    break;
                case "TrackPlayerGetRepeatMode":
                case "getRepeatMode":
                    runWithContext(cb, new PlayerCommandHandler((byte) 16));
                    break;
                case "getVolume":
                    cb.resolve(((DeviceBridge) this.host).volume());
                    break;
                case "TrackPlayerGetPlayWhenReady":
                case "getPlayWhenReady":
                    runWithContext(cb, new PlayerCommandHandler((byte) 15));
                    break;
                case "sleepWhenActiveTrackReachesEnd":
                case "TrackPlayerSleepWhenActiveTrackReachesEnd":
                    runWithContext(cb, new PlayerCommandHandler((byte) 19));
                    break;
                case "setStorage": {
                    final JSONObject stored = args.optJSONObject(0);
                    // The value is stored as text via String.valueOf, so numbers and booleans
                    // become their string form and a missing "value" is stored as "null". A
                    // non-object argument stores nothing but still resolves null.
                    if (stored != null) ((StorageBridge) this.store).put(stored.optString("key"), String.valueOf(stored.opt("value")));
                    cb.resolve(null);
                    break;
                }
                case "TrackPlayerSetRate":
                case "setRate":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 5));
                    break;
                case "setStatusBarVisible":
                    ((MainActivity) this.context).setStatusBarVisible(args.optBoolean(0, true));
                    cb.resolve(null);
                    break;
                case "purchasesGetOfferings":
                case "getOfferings":
                    // Always reports no offerings: an empty "all" object and a JSON null
                    // "current".
                    cb.resolve(new JSONObject().put("all", new JSONObject()).put("current", JSONObject.NULL));
                    break;
                case "TrackPlayerUpdateOptions":
                case "updateOptions":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 2));
                    break;
                case "TrackPlayerSetRepeatMode":
                case "setRepeatMode":
                    runWithContext(cb, new ArgsPlayerTask(args, (byte) 7));
                    break;
                case "getFeatures":
                    cb.resolve(PurchaseStub.features());
                    break;
                case "getTrackPlayerState":
                    runWithContext(cb, new PlayerCommandHandler((byte) 6));
                    break;
                case "platform":
                    cb.resolve("android");
                    break;
                default:
                    // Unknown names still resolve, with null, so a page waiting on the call always
                    // gets an answer.
                    cb.resolve(null);
                    break;
            }
        } catch (final Throwable error) {
            final String simpleName = error.getClass().getSimpleName();
            String msg = error.getMessage();
            if (msg == null) msg = error.toString();
            cb.resolve(new JSONObject().put("error", new JSONObject()
                    .put("name", simpleName.length() == 0 ? "Error" : simpleName)
                    .put("message", msg)));
        }
    }

    /**
     * Starts a session only when the queue's state is 0. It records the lookup result for -1 as
     * current and the given registrant as pending, then sets the state to -1 so later calls do
     * nothing until the state returns to 0. The callback is not called directly but posted to the
     * queue's event handler. A current entry with a null owner throws NullPointerException before
     * the post.
     */
    public void startSession(final Registrant helper, final RegistrationListener callback) {
        final RegistrationQueue mediaBrowserServiceManager = (RegistrationQueue) this.helper;
        if (mediaBrowserServiceManager.state == 0) {
            mediaBrowserServiceManager.current = mediaBrowserServiceManager.lookup(-1);
            mediaBrowserServiceManager.state = -1;
            mediaBrowserServiceManager.pending = helper;
            if (callback != null) {
                if (mediaBrowserServiceManager.current != null) {
                    Objects.requireNonNull(mediaBrowserServiceManager.current.owner);
                }
                mediaBrowserServiceManager.events.post(new ListenerEvent(callback));
            }
        }
    }

    public void releaseAll() {
        // Runs Strings.checkValue on every value of the `helper` map without changing the map.
        for (final Object value : ((HashMap) this.helper).values()) Strings.checkValue(value);
    }

    /**
     * Matches wrappers by identity (==), so each CompatActionMode gets exactly one wrapper, and
     * menu callbacks for the same mode see the same wrapper object. Null slots are skipped. New
     * wrappers are appended and stay in the list.
     */
    public ActionModeWrapper getOrCreate(final CompatActionMode helper) {
        final ArrayList list = (ArrayList) this.store;
        for (int size = list.size(), i = 0; i < size; ++i) {
            final ActionModeWrapper wrapper = (ActionModeWrapper) list.get(i);
            if (wrapper != null && wrapper.wrapped == helper) return wrapper;
        }
        final ActionModeWrapper created = new ActionModeWrapper((Context) this.helper, helper);
        list.add(created);
        return created;
    }

    @Override
    public void onError(final Throwable context) {
        ((SessionStub) this.host).pendingControllers.remove((ControllerInfo) this.context);
        ControllerCalls.disconnect((ControllerCallback) this.store);
    }

    public ArrayList snapshot() {
        final ArrayList result = new ArrayList();
        // Same checks as releaseAll, but the values are copied into a new list, so callers can
        // iterate it while the map changes.
        for (final Object value : ((HashMap) this.helper).values()) {
            Strings.checkValue(value);
            result.add(value);
        }
        return result;
    }

    public BrowserInfo getCurrentControllerInfo() {
        // Valid only while the host is handling a browser request: outside that, currentConnection
        // is null and Checks.illegalState is called with the message; null is returned only if
        // that call returns normally.
        final ConnectionRecord controllerInfo = ((MediaBrowserHost) this.host).currentConnection;
        if (controllerInfo != null) {
            return controllerInfo.browserInfo;
        }
        Checks.illegalState("This should be called inside of onGetRoot, onLoadChildren, onLoadItem, onSearch, or onCustomAction methods");
        return null;
    }

    @Override
    public void onConnect(final Object o) {
        // Completes a controller connection from the decision. The controller leaves the pending
        // set first, whatever the outcome. `connected` becomes true only after onConnected
        // succeeds, and the finally block disconnects the callback on every early return,
        // RemoteException or other failure.
        ConnectionDecision connectionResult = (ConnectionDecision) o;
        final ControllerCallback callback = (ControllerCallback) this.store;
        final SessionImpl impl = (SessionImpl) this.helper;
        final SessionStub stub = (SessionStub) this.host;
        final CopyOnWriteArraySet pendingControllers = stub.pendingControllers;
        final ControllerRegistry controllerRegistry = stub.controllerRegistry;
        final ControllerInfo controller = (ControllerInfo) this.context;
        pendingControllers.remove(controller);
        boolean connected = false;
        try {
            if (impl.isReleased()) {
                return;
            }
            final IBinder binder = ((ControllerStub) controller.callbackHolder).callback.asBinder();
            // A rejected decision from a controller that is not trusted ends here, and the finally
            // block disconnects it.
            if (!connectionResult.accepted && !controller.trusted) {
                return;
            }
            // A trusted controller that was rejected is still connected, but with empty session
            // and player command sets, so it can issue no commands.
            if (!connectionResult.accepted) {
                final SessionCommandSet availableSessionCommands = SessionCommandSet.EMPTY;
                final PlayerCommandSet availablePlayerCommands = PlayerCommandSet.EMPTY;
                connectionResult = new ConnectionDecision(true, availableSessionCommands, availablePlayerCommands, null, null, null);
            }
            // A repeated request is only logged; the controller is added again with the new
            // command sets.
            if (controllerRegistry.contains(controller)) {
                Util.logWarning("MediaSessionStub", "Controller " + controller + " has sent connection request multiple times");
            }
            controllerRegistry.add(binder, controller, connectionResult.sessionCommands, connectionResult.playerCommands);
            final CommandSequence sequence = controllerRegistry.sequenceFor(controller);
            // Without a command sequence no ids can be issued, so the request is dropped and the
            // controller disconnected.
            if (sequence == null) {
                Util.logWarning("MediaSessionStub", "Ignoring connection request from unknown controller info");
                return;
            }
            impl.verifyThread();
            final PlayerWrapper player = impl.player;
            final PlayerState sessionState = impl.playerState;
            impl.verifyThread();
            final PlayerCommandSet playerCommands = connectionResult.playerCommands;
            // The session's player state is prepared and then filtered by the stub's command
            // handling before it is sent. Its tracks and track selection are also stored on the
            // registry entry so they match what this controller receives.
            final PlayerState playerState = stub.applyCommands(stub.preparePlayerState(sessionState));
            if (controllerRegistry.contains(controller)) {
                final TrackList trackGroups = playerState.tracks;
                final TrackSelection lastTrackSelections = playerState.trackSelection;
                controllerRegistry.checkThread();
                final ControllerEntry entry = (ControllerEntry) controllerRegistry.entries.get(controller);
                entry.tracks = trackGroups;
                entry.trackSelection = lastTrackSelections;
            }
            final MediaSession.Token sessionToken = ((LegacySessionImpl) impl.owner.legacy.delegate).session.token;
            impl.verifyThread();
            final PendingIntent sessionActivity = impl.sessionActivity;
            FrozenList customLayout = connectionResult.customLayout;
            // Fields the decision leaves null fall back to the session's own values; customLayout,
            // buttonPreferences and extras are handled the same way.
            if (customLayout == null) {
                impl.verifyThread();
                customLayout = impl.customLayout;
            }
            FrozenList buttonPreferences = connectionResult.buttonPreferences;
            if (buttonPreferences == null) {
                impl.verifyThread();
                buttonPreferences = impl.buttonPreferences;
            }
            impl.verifyThread();
            final FrozenList commandButtons = impl.commandButtons;
            final SessionCommandSet sessionCommands = connectionResult.sessionCommands;
            final PlayerCommandSet wrapperCommands = player.availableCommands();

            final Bundle original = impl.sessionData.state.extras;
            // The controller gets a copy of the session extras, not the session's own Bundle.
            final Bundle copy = new Bundle(original);

            Bundle extras = connectionResult.extras;
            if (extras == null) {
                impl.verifyThread();
                extras = impl.connectionExtras;
            }
            final ConnectionState connectionState = new ConnectionState(1011000300, 10, stub, sessionActivity, customLayout, buttonPreferences, commandButtons, sessionCommands, playerCommands, wrapperCommands, copy, extras, playerState, sessionToken, null);
            // Checked again just before sending; returning here leaves `connected` false, so the
            // controller is disconnected.
            if (impl.isReleased()) {
                return;
            }
            try {
                final int sequenceId = sequence.nextId();
                final Bundle connectionBundle;
                // A local callback gets the state wrapped in a binder under BINDER_KEY, which
                // avoids serializing it. Other callbacks get a bundle built for the controller's
                // interface version.
                if (callback instanceof LocalControllerCallback) {
                    connectionBundle = new Bundle();
                    connectionBundle.putBinder(ConnectionState.BINDER_KEY, new ConnectionStateBinder(connectionState));
                } else {
                    connectionBundle = connectionState.toBundle(controller.interfaceVersion);
                }
                callback.onConnected(sequenceId, connectionBundle);
                connected = true;
            } catch (final RemoteException ex) {
                // the controller went away; it is disconnected below
            }
            // Runs only after a successful connection; a null listener throws here but does not
            // disconnect, since `connected` is already true.
            if (connected && (!impl.systemOnly || !SessionImpl.isSystemController(controller))) {
                Objects.requireNonNull(impl.listener);
            }
        } finally {
            if (!connected) ControllerCalls.disconnect(callback);
        }
    }

    @Override
    public void decodeFrames(final byte[] data, final int offset, final int length, final ParseOptions options, final CueSink output) {
        final BitmapCueState state = (BitmapCueState) this.store;
        final int[] palette = state.palette;
        final ByteReader bitmapData = state.bitmapData;
        final ByteReader inflated = (ByteReader) this.helper;
        final ByteReader buffer = (ByteReader) this.context;
        buffer.setData(data, offset + length);
        buffer.setPosition(offset);
        Inflater inflater = (Inflater) this.host;
        if (inflater == null) {
            inflater = new Inflater();
            this.host = inflater;
        }
        if (PlatformUtil.inflate(buffer, inflated, inflater)) buffer.setData(inflated.data, inflated.limit);
        state.planeWidth = 0;
        state.planeHeight = 0;
        state.positionX = 0;
        state.positionY = 0;
        state.bitmapWidth = 0;
        state.bitmapHeight = 0;
        bitmapData.reset(0);
        state.paletteSet = false;

        final List<SubtitleCue> list = new ArrayList<SubtitleCue>();
        // Three bytes is the smallest segment header: a one-byte type and a two-byte length.
        while (buffer.bytesLeft() >= 3) {
            final int limit = buffer.limit;
            final int type = buffer.readUnsignedByte();
            final int segmentLength = buffer.readUnsignedShort();
            final int next = buffer.position + segmentLength;
            SubtitleCue earnResult;
            // A segment whose declared length runs past the end jumps to the limit, which ends the
            // loop, so a truncated segment is never read.
            if (next > limit) {
                buffer.setPosition(limit);
                earnResult = null;
            } else {
                if (type != 128) {
                    switch (type) {
                        case 20: {
                            // palette: index, Y, Cr, Cb, alpha per entry
                            if (segmentLength % 5 != 2) {
                                break;
                            }
                            buffer.skipBytes(2);
                            // Cleared first, so indices this segment does not list are 0, which is
                            // fully transparent because alpha is 0.
                            Arrays.fill(palette, 0);
                            final int entries = segmentLength / 5;
                            for (int k = 0; k < entries; k++) {
                                final int index = buffer.readUnsignedByte();
                                final int luma = buffer.readUnsignedByte();
                                final int chromaRed = buffer.readUnsignedByte();
                                final int chromaBlue = buffer.readUnsignedByte();
                                final int alpha = buffer.readUnsignedByte();
                                final double y = luma;
                                final double cr = chromaRed - 128;
                                final double cb = chromaBlue - 128;
                                // Packs ARGB with alpha in the top byte and each channel clamped
                                // to 0..255. Y=128, Cr=128, Cb=128 gives cr=cb=0 and a gray of
                                // 128,128,128.
                                final int upper = alpha << 24 | PlatformUtil.clamp((int) (1.402 * cr + y), 0, 255) << 16
                                        | PlatformUtil.clamp((int) (y - 0.34414 * cb - cr * 0.71414), 0, 255) << 8;
                                palette[index] = PlatformUtil.clamp((int) (cb * 1.772 + y), 0, 255) | upper;
                            }
                            state.paletteSet = true;
                            break;
                        }
                        case 21: {
                            // bitmap object data, possibly split over several segments
                            if (segmentLength < 4) {
                                break;
                            }
                            buffer.skipBytes(3);
                            final boolean firstFragment = (0x80 & buffer.readUnsignedByte()) != 0;
                            int remaining = segmentLength - 4;
                            if (firstFragment) {
                                if (remaining < 7) {
                                    break;
                                }
                                int totalLength = buffer.readUnsignedInt24();
                                if (totalLength < 4) {
                                    break;
                                }
                                state.bitmapWidth = buffer.readUnsignedShort();
                                state.bitmapHeight = buffer.readUnsignedShort();
                                // The total length counts the 4 width and height bytes, so they
                                // are subtracted. Example: a 100-byte first segment with total
                                // length 1004 sizes the buffer to 1000 and copies its remaining 89
                                // bytes (100 - 11).
                                totalLength -= 4;
                                bitmapData.reset(totalLength);
                                remaining = segmentLength - 11;
                            }
                            final int position = bitmapData.position;
                            final int dataLimit = bitmapData.limit;
                            // Copies are clipped to the space left, so extra bytes are ignored.
                            // Later fragments continue at the buffer's current position.
                            if (position < dataLimit && remaining > 0) {
                                final int count = Math.min(remaining, dataLimit - position);
                                buffer.readBytes(bitmapData.data, position, count);
                                bitmapData.setPosition(position + count);
                            }
                            break;
                        }
                        case 22: {
                            // The body needs 19 bytes: plane width and height (4), 11 skipped
                            // bytes, then the x and y position (4).
                            if (segmentLength < 19) {
                                break;
                            }
                            state.planeWidth = buffer.readUnsignedShort();
                            state.planeHeight = buffer.readUnsignedShort();
                            buffer.skipBytes(11);
                            state.positionX = buffer.readUnsignedShort();
                            state.positionY = buffer.readUnsignedShort();
                            break;
                        }
                        default:
                            break;
                    }
                    // Other segment types give no cue; the position still jumps to `next`, so
                    // partly read bodies never shift the next header.
                    earnResult = null;
                } else {
                    int dataLimit;
                    // A cue is built only when the plane and bitmap sizes are non-zero, the bitmap
                    // data has fully arrived (position equals a non-zero limit) and a palette was
                    // set.
                    if (state.planeWidth != 0 && state.planeHeight != 0 && state.bitmapWidth != 0 && state.bitmapHeight != 0
                            && (dataLimit = bitmapData.limit) != 0 && bitmapData.position == dataLimit && state.paletteSet) {
                        bitmapData.setPosition(0);
                        final int pixelCount = state.bitmapWidth * state.bitmapHeight;
                        final int[] pixels = new int[pixelCount];
                        int i = 0;
                        // run-length decoded palette indices
                        while (i < pixelCount) {
                            final int colorIndex = bitmapData.readUnsignedByte();
                            int nextIndex;
                            if (colorIndex != 0) {
                                nextIndex = i + 1;
                                pixels[i] = palette[colorIndex];
                            } else {
                                final int flags = bitmapData.readUnsignedByte();
                                if (flags == 0) {
                                    continue;
                                }
                                final int runLength = (flags & 0x40) == 0 ? flags & 0x3f : (flags & 0x3f) << 8 | bitmapData.readUnsignedByte();
                                final int color = (flags & 0x80) == 0 ? palette[0] : palette[bitmapData.readUnsignedByte()];
                                nextIndex = runLength + i;
                                Arrays.fill(pixels, i, nextIndex, color);
                            }
                            i = nextIndex;
                        }
                        final Bitmap bitmap = Bitmap.createBitmap(pixels, state.bitmapWidth, state.bitmapHeight, Bitmap.Config.ARGB_8888);
                        final float x = state.positionX;
                        final float width = state.planeWidth;
                        final float y = state.positionY;
                        final float height = state.planeHeight;
                        final float relativeWidth = state.bitmapWidth / width;
                        final float relativeHeight = state.bitmapHeight / height;
                        earnResult = new SubtitleCue(null, null, null, bitmap, y / height, 0, 0, x / width, 0, Integer.MIN_VALUE,
                                -3.4028235E38F, relativeWidth, relativeHeight, false, -16777216, Integer.MIN_VALUE, 0.0F, 0);
                    } else {
                        earnResult = null;
                    }
                    // Cleared after every closing segment, whether or not a cue was built, so each
                    // display set starts fresh.
                    state.planeWidth = 0;
                    state.planeHeight = 0;
                    state.positionX = 0;
                    state.positionY = 0;
                    state.bitmapWidth = 0;
                    state.bitmapHeight = 0;
                    bitmapData.reset(0);
                    state.paletteSet = false;
                }
                buffer.setPosition(next);
            }
            if (earnResult != null) {
                list.add(earnResult);
            }
        }
        // All cues of the sample go out in one group with unset times; the group is sent even when
        // it holds no cues.
        output.accept(new CueGroup(ExoPlayerWrapper.TIME_UNSET, ExoPlayerWrapper.TIME_UNSET, list));
    }

    public List copyItems() {
        // The empty check is made without the lock and returns the shared empty list. Otherwise
        // the copy is made while holding the list's own monitor, so callers get a copy they may
        // iterate freely.
        if (((ArrayList) this.context).isEmpty()) return Collections.emptyList();
        synchronized ((ArrayList) this.context) {
            return new ArrayList<Object>((ArrayList) this.context);
        }
    }

    public boolean onMenuItemSelected(final CompatActionMode mode, final MenuItem menuItem) {
        // Wraps the compat mode and item before forwarding. A new item wrapper is made on each
        // call, while the mode wrapper comes from getOrCreate.
        return ((ActionMode.Callback) this.context).onActionItemClicked(this.getOrCreate(mode), new MenuItemWrapper((Context) this.helper, (CompatMenuItem) menuItem));
    }

    public void createService() {
        // The service is kept in `helper`, replacing whatever was there, and onCreate is called
        // here directly right after construction.
        final MediaBrowserService service = new BrowserServiceImpl(this, (MediaBrowserHost) this.host);
        this.helper = service;
        service.onCreate();
    }

    public boolean onCreateMenu(final CompatActionMode mode, final CompatMenu menu) {
        final ActionMode.Callback callback = (ActionMode.Callback) this.context;
        final ActionModeWrapper orCreate = this.getOrCreate(mode);
        final MenuCache cache = (MenuCache) this.host;
        // Menu wrappers are cached per compat menu in MenuCache, so repeated callbacks for one
        // menu get the same wrapper.
        Menu proxy = (Menu) cache.get(menu);
        if (proxy == null) {
            proxy = new MenuWrapper((Context) this.helper, menu);
            cache.put(menu, proxy);
        }
        return callback.onCreateActionMode(orCreate, proxy);
    }

    /** Opens the link in an external app, assuming https when no scheme is given. */
    public void openLink(final String link) {
        if (!StringUtils.isBlank(link)) {
            try {
                String url = link;
                if (!StringPredicates.startsWith(link, "http://", true)) {
                    if (StringPredicates.startsWith(link, "https://", true)) url = link;
                    else url = "https://" + link;
                }
                ((MainActivity) this.context).startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (final Throwable t) {
            }
        }
    }

    @Override
    public int getSessionVersion() {
        return 2;
    }

    /** Picks an entry of the best priority group by weight, remembering the choice per group. */
    public EndpointEntry pickWeighted(final List list) {
        // `store` maps a group key to the entry chosen for it, and `host` is the Random. With
        // fewer than two entries left after filterNew, the only one or null is returned without a
        // draw.
        final HashMap map = (HashMap) this.store;
        final ArrayList filtered = this.filterNew(list);
        if (filtered.size() < 2) return (EndpointEntry) Util.firstOrDefault(filtered, null);
        Collections.sort(filtered, new EntryComparator((byte) 2));
        final ArrayList key = new ArrayList();
        // After sorting, the group is the run of leading entries that share the first entry's
        // priority; if that run is a single entry it is returned directly.
        final int lastSeenExplicit = ((EndpointEntry) filtered.get(0)).priority;
        int i = 0;
        while (i < filtered.size()) {
            final EndpointEntry item = (EndpointEntry) filtered.get(i);
            if (lastSeenExplicit != item.priority) {
                if (key.size() == 1) return (EndpointEntry) filtered.get(0);
                break;
            }
            // The key lists each group member's location and weight. ArrayList and Pair compare by
            // contents, so the same group with the same weights finds its earlier choice, while
            // any change in membership or weight makes a new draw.
            key.add(new Pair(item.location, Integer.valueOf(item.weight)));
            ++i;
        }
        final EndpointEntry fallback = (EndpointEntry) map.get(key);
        if (fallback == null) {
            final List subList = filtered.subList(0, key.size());
            int totalWeight = 0;
            for (int j = 0; j < subList.size(); ++j) {
                totalWeight += ((EndpointEntry) subList.get(j)).weight;
            }

            // Draws in [0, total) and takes the first entry whose running weight sum passes the
            // roll: with weights 3 and 1, rolls 0 to 2 pick the first and 3 picks the second. A
            // total weight of 0 makes nextInt throw IllegalArgumentException.
            final int roll = ((Random) this.host).nextInt(totalWeight);
            int cumulative = 0;
            int index = 0;
            EndpointEntry chosen;
            while (true) {
                if (index >= subList.size()) {
                    chosen = (EndpointEntry) Util.last(subList);
                    break;
                }
                chosen = (EndpointEntry) subList.get(index);
                cumulative += chosen.weight;
                if (roll < cumulative) {
                    break;
                }
                index++;
            }
            map.put(key, chosen);
            return chosen;
        }
        return fallback;
    }

    public void shareContent(final Object o) {
        String url = null;
        // For an object, "message" is preferred and "url" is used when the message is blank. Any
        // other non-null value is shared as its toString, and null or blank text returns without
        // opening the share sheet.
        if (o instanceof JSONObject) {
            final JSONObject jsonObject = (JSONObject) o;
            url = jsonObject.optString("message");
            if (StringUtils.isBlank(url)) url = jsonObject.optString("url");
        } else if (o != null) {
            url = o.toString();
        }
        String text = url;
        if (url == null) text = "";
        if (StringUtils.isBlank(text)) return;
        final MainActivity mainActivity = (MainActivity) this.context;
        final Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", text);
        // The chooser gets a null title, so the system picks its own heading.
        mainActivity.startActivity(Intent.createChooser(intent, (CharSequence) null));
    }

    public void showAlert(final JSONArray array, final JsCallback cb) {
        final JSONObject options = array.optJSONObject(0);
        String title = null;
        String message = null;
        // The title comes from the options' "title" when it is not blank, otherwise from the first
        // positional argument; the message is chosen the same way from "message" or the second
        // positional argument.
        if (options != null) {
            final String givenTitle = options.optString("title");
            if (givenTitle != null) {
                String value = givenTitle;
                if (StringUtils.isBlank(value)) value = null;
                if (value == null) value = array.optString(0);
                title = value;
            } else {
                title = array.optString(0);
            }
        } else {
            title = array.optString(0);
        }
        if (options != null) {
            final String givenMessage = options.optString("message");
            if (givenMessage != null) {
                String value = givenMessage;
                if (StringUtils.isBlank(value)) value = null;
                if (value == null) value = array.optString(1);
                message = value;
            } else {
                message = array.optString(1);
            }
        } else {
            message = array.optString(1);
        }
        ((MainActivity) this.context).runOnUiThread(new UiTask(this, title, message, cb, (byte) 7));
    }

    /** Sends an event to the page as window.__nativeEvent(name, [data]), on the main thread. */
    public void dispatch(final Object data, final String eventName) {
        final WebView webView = (WebView) this.helper;
        // The event name is quoted with JSONObject.quote so it is a valid JavaScript string. The
        // data is sent as a one-element JSON array: dispatch(5, "tick") runs
        // window.__nativeEvent("tick",[5]).
        final String script = "window.__nativeEvent(" + JSONObject.quote(eventName) + "," + new JSONArray().put(data) + ")";
        // evaluateJavascript must run on the WebView's thread, so posting to the main handler lets
        // this be called from any thread.
        EventDispatcher.mainHandler.post(() -> webView.evaluateJavascript(script, null));
    }

    public void runWithContext(final JsCallback cb, final Command command) {
        // The application context, not the activity, is handed to ServiceConnector, together with
        // a JsCallback that holds the page callback and the command to run once connected.
        final Context context = ((MainActivity) this.context).getApplicationContext();
        ServiceConnector.connect(context, new JsCallback(cb, command, (byte) 0));
    }

    /**
     * Code 12 builds the subtitle decoder: two byte readers and a cue state. Code 4 gives a list
     * in `context` (used by copyItems) and a map in `helper` (used by snapshot and releaseAll).
     * Any other code builds the weighted picker: a choice cache in `store`, a Random in `host`,
     * and the two guard maps that filterNew reads in `context` and `helper`.
     */
    public WebBridge(byte b) {
        switch (b) {
            case 12: {
                this.context = new ByteReader();
                this.helper = new ByteReader();
                this.store = new BitmapCueState();
                break;
            }
            case 4: {
                this.context = new ArrayList();
                this.helper = new HashMap();
                this.store = new HashMap();
                break;
            }
            default: {
                final Random random = new Random();
                this.store = new HashMap();
                this.host = random;
                this.context = new HashMap();
                this.helper = new HashMap();
                break;
            }
        }
    }

    /**
     * Registration role: `helper` is the queue that addPending, addWithPriority and startSession
     * use, and `host` is the set addPending and addWithPriority use to skip duplicates.
     */
    public WebBridge(final RegistrationOwner context) {
        this.context = context;
        this.helper = new RegistrationQueue();
        new LinkedHashSet();
        this.store = new LinkedHashSet();
        this.host = new LinkedHashSet();
    }

    /**
     * The web-bridge role that dispatchCall, openLink, shareContent, showAlert, dispatch and
     * runWithContext rely on: activity, WebView, storage and device services.
     */
    public WebBridge(final MainActivity context, final WebView helper, final StorageBridge store, final DeviceBridge host) {
        this.context = context;
        this.helper = helper;
        this.store = store;
        this.host = host;
    }

    public WebBridge(final PlaybackService playbackService) {
        // Keeps the service's application context rather than the service itself; `helper` and
        // `host` stay null.
        this.context = playbackService.getApplicationContext();
        this.store = PlayerDefaults.DEFAULT;
    }

    public WebBridge(final StreamSource context, final StreamLoader helper, final StreamCallback store) {
        this.context = context;
        this.helper = helper;
        this.store = store;
    }

    public WebBridge(final Context helper, final ActionMode.Callback context) {
        this.helper = helper;
        this.context = context;
        // Action-mode role: `store` holds the per-mode wrappers from getOrCreate and `host` caches
        // menu wrappers for onCreateMenu.
        this.store = new ArrayList();
        this.host = new MenuCache();
    }

    public WebBridge(final MediaBrowserHost host) {
        this.host = host;
        // `helper` stays null until createService stores the browser service there.
        this.context = new ArrayList();
    }

    public WebBridge(final PayloadSource context, final StorageBridge helper, final byte[] store, final PayloadPart[] host) {
        this.context = context;
        this.helper = helper;
        this.store = store;
        this.host = host;
    }

    public WebBridge(final MediaSourceInfo context) {
        this.context = context;
        this.helper = null;
        // Starts with an empty track list; `helper` and `host` are explicitly null.
        this.store = TrackList.EMPTY;
        this.host = null;
    }

    public WebBridge(final ArrayFrozenList source, final ValueSupplier helper, final ValueSupplier store, final ValueSupplier host) {
        FrozenList obj;
        if (source != null) {
            // A null source becomes the shared empty list; otherwise a frozen copy is kept, so
            // later changes to the caller's list are not seen.
            obj = FrozenList.copyOf(source);
        } else {
            obj = ArrayFrozenList.EMPTY;
        }
        this.context = obj;
        this.helper = helper;
        this.store = store;
        this.host = host;
    }

    /**
     * The pending-connection role used by onConnect and onError: stub, controller, session and the
     * controller's callback.
     */
    public WebBridge(final SessionStub host, final ControllerInfo context, final SessionImpl helper, final ControllerCallback store) {
        this.host = host;
        this.context = context;
        this.helper = helper;
        this.store = store;
    }

    public WebBridge(final AudioTrack audioTrack, final DeviceBridge helper) {
        this.context = audioTrack;
        this.helper = helper;
        final Handler handler = PlatformUtil.createHandler(null);
        this.store = handler;
        final RoutingListener listener = new RoutingListener(this);
        this.host = listener;
        // The routing listener is registered with a handler from PlatformUtil.createHandler, so
        // routing changes are delivered on that handler's thread. The handler and listener are
        // kept in `store` and `host`.
        audioTrack.addOnRoutingChangedListener(listener, handler);
    }

    public WebBridge(final GroupInfo context, final boolean[] helper) {
        this.context = context;
        this.helper = helper;
        final int a = context.length;
        // Both new arrays are sized to the group's length and start all false; `helper` keeps the
        // caller's array without copying it.
        this.store = new boolean[a];
        this.host = new boolean[a];
    }
}
