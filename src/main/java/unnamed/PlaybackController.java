/*
 * Turns track JSON from the app into player media items, drives one shared player and media
 * session, and reports every state change as a named event. The constructor wires the data source,
 * buffering limits, player, session bitmap loaders, equalizer, sleep timer, network callback and
 * position updates in a fixed order. Commands such as playTrack, stopPlayer and updateTrack change
 * the player, then call broadcastState, which derives a state string from the player and
 * lastError. The original track JSON travels inside each item's metadata extras under
 * "sourceJson", and trackToJson, getSourceJson and updateTrack read it back from there.
 * resolveStream and extractPlaylistUrl are standalone helpers that fetch a URL and pick a playable
 * stream from playlist bodies.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.jonathanpuckey.radiogarden.MainActivity;
import com.jonathanpuckey.radiogarden.player.PlaybackService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Playback controller built around a media session and a player instance.
 *
 * <p>State changes are reported as events.</p>
 */
public final class PlaybackController {

    /**
     * A single worker thread, so tasks submitted here run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper; the constructor posts the position updater here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Optional per-host request headers taken from track JSON. */
    public final ConcurrentHashMap<String, Map<String, String>> headersByHost = new ConcurrentHashMap<>();

    /**
     * Both sets are backed by ConcurrentHashMap, so they can be read and changed from several
     * threads without extra locking.
     */
    public final Set activeSet;
    public final Set pendingSet;

    public final EqualizerController equalizer;

    public final WifiManager wifiManager;
    public final PowerManager powerManager;
    public final ConnectivityManager connectivityManager;

    /**
     * Created lazily by acquireLocks and then reused; it stays null if the power service was
     * unavailable.
     */
    public PowerManager.WakeLock wakeLock;
    public WifiManager.WifiLock wifiLock;

    /**
     * Set to 0 by playStream.
     */
    public volatile int playbackState;
    /**
     * Set by onPlayerError and cleared by playTrack and stopAndReset. While it is non-null,
     * getPlaybackState reports "error" even if the player itself has no error.
     */
    public volatile String lastError;
    public volatile long positionIntervalMs = 1000L;

    public final ExoPlayerWrapper player;
    public final MediaSessionHolder mediaSession;
    public final SleepTimer sleepTimer;
    public final PeriodicTask positionUpdater;

    public NetworkCallback networkCallback;

    /**
     * Construction order matters: the data source and load control must be given to the player
     * builder before it is marked built, and the session needs the finished player.
     */
    public PlaybackController(final PlaybackService service) {
        // Concurrent-backed sets, created before anything else in the constructor.
        this.activeSet = Collections.newSetFromMap(new ConcurrentHashMap<>());
        this.pendingSet = Collections.newSetFromMap(new ConcurrentHashMap<>());

        // Prepare dependencies
        final Object wifiService = service.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Each system service is null-guarded by the instanceof test, so later code must tolerate
        // a null manager; acquireLocks and the network registration both check for null.
        this.wifiManager = wifiService instanceof WifiManager ? (WifiManager) wifiService : null;
        final Object powerService = service.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        this.powerManager = powerService instanceof PowerManager ? (PowerManager) powerService : null;
        final Object connectivityService = service.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        this.connectivityManager = connectivityService instanceof ConnectivityManager
                ? (ConnectivityManager) connectivityService : null;

        // HTTP settings for stream requests.
        final HttpConfig httpConfig = new HttpConfig();
        httpConfig.userAgent = "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/152.0 Mobile Safari/537.36 StationApp/4.0.2";
        httpConfig.connectTimeoutMs = 12000;
        httpConfig.readTimeoutMs = 20000;
        httpConfig.allowCrossProtocolRedirects = true;
        httpConfig.keepPostOnRedirect = true;
        // The stream data source factory gets this HTTP config and a callback bound to this
        // controller.
        final MediaSourceFactory mediaSourceFactory =
                new MediaSourceFactory(httpConfig, new ControllerCallback(this, (byte) 29), (byte) 5);

        final ExtractorOutputSource extractorOutputSource = new ExtractorOutputSource(service, (byte) 13);

        final StreamExtractors trackSelector = new StreamExtractors();
        final MediaSourceCache mediaSourceCache =
                new MediaSourceCache(extractorOutputSource, trackSelector);
        mediaSourceCache.dataSourceFactory = mediaSourceFactory;
        final FactoryLoader factoryLoader = mediaSourceCache.loader;
        // The loader's cached suppliers and factories are cleared only when its factory actually
        // changes. Clearing them prevents factories built from an older data source factory from
        // being reused.
        if (mediaSourceFactory != factoryLoader.dataSourceFactory) {
            factoryLoader.dataSourceFactory = mediaSourceFactory;
            factoryLoader.factorySuppliers.clear();
            factoryLoader.factories.clear();
        }

        // A byte buffer target keyed by the default player key's name, passed to BufferPolicy
        // below.
        final HashMap targetBufferBytes = new HashMap<>();
        targetBufferBytes.put(PlayerKey.DEFAULT.name, 144179200);
        // Each checkAtLeast call asserts that its first value is at least its second and names
        // both in the failure. For example, minBufferMs 15000 must be at least
        // bufferForPlaybackAfterRebufferMs 1500, and maxBufferMs 30000 at least minBufferMs 15000.
        // The values match those passed to the constructor on the next line.
        BufferPolicy.checkAtLeast(500, 0, "bufferForPlaybackMs", "0");
        BufferPolicy.checkAtLeast(1500, 0, "bufferForPlaybackAfterRebufferMs", "0");
        BufferPolicy.checkAtLeast(15000, 500, "minBufferMs", "bufferForPlaybackMs");
        BufferPolicy.checkAtLeast(15000, 1500, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        BufferPolicy.checkAtLeast(30000, 15000, "maxBufferMs", "minBufferMs");
        BufferPolicy.checkAtLeast(5000, 0, "backBufferDurationMs", "0");
        final BufferPolicy loadControl = new BufferPolicy(new BufferAllocator((byte) 1),
                15000, 15000, 30000, 30000, 500, 500, 1500, 1500, true, 5000, targetBufferBytes);

        // Build player
        final PlayerBuilder playerBuilder = new PlayerBuilder(service);
        // Each builder change is preceded by a check that the builder has not been built. Setting
        // built to true just before constructing the wrapper makes any later change fail that
        // check.
        Checks.checkState(!playerBuilder.built);
        playerBuilder.mediaSourceFactorySupplier = new ValueSupplier(mediaSourceCache, (byte) 3);
        Checks.checkState(!playerBuilder.built);
        playerBuilder.loadControlSupplier = new ValueSupplier(loadControl, (byte) 2);
        Checks.checkState(!playerBuilder.built);
        Checks.checkState(!playerBuilder.built);
        playerBuilder.handleAudioBecomingNoisy = true;
        Checks.checkState(!playerBuilder.built);
        playerBuilder.wakeMode = 2;
        playerBuilder.wakeModeSet = true;
        Checks.checkState(!playerBuilder.built);
        playerBuilder.built = true;
        this.player = new ExoPlayerWrapper(playerBuilder);

        // Launch activity when the user taps the media notification.
        Intent launchIntent = new Intent(service, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, tapping the notification brings an existing MainActivity
        // instance to the front instead of stacking a new one.
        launchIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent but replaces its extras.
        int launchIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent launchPendingIntent =
                PendingIntent.getActivity(service, 0, launchIntent, launchIntentFlags);

        // Build media session
        final SessionBuilder sessionBuilder = new SessionBuilder(player, service);
        final int sdkInt = Build.VERSION.SDK_INT;
        // From Android 12 the session activity must be an activity PendingIntent, so this is
        // checked only there.
        if (sdkInt >= Build.VERSION_CODES.S) {
            Checks.checkArgument(launchPendingIntent.isActivity());
        }
        sessionBuilder.sessionActivity = launchPendingIntent;
        sessionBuilder.callback = new SessionCallback(this);
        Checks.checkState(!sessionBuilder.built);
        sessionBuilder.built = true;
        final Context context = sessionBuilder.context;
        int maxBitmapSize = (Integer) DisplayDefaults.bitmapSizeSupplier.get();
        // Below API 27 the bitmap size is raised to at least 320 dp in pixels; on a 2.0 density
        // screen that is 640 px.
        if (sdkInt < Build.VERSION_CODES.O_MR1) {
            maxBitmapSize = Math.max(maxBitmapSize,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320.0F,
                            context.getResources().getDisplayMetrics()));
        }
        ImageLoader imageLoader = sessionBuilder.bitmapLoader;
        // A default caching loader is installed only when none was set. Its inner limit is 2 *
        // maxBitmapSize - 1; for example, 512 gives 1023.
        if (imageLoader == null) {
            final LoaderStage loaderStage = new LoaderStage(context, (byte) 1);
            loaderStage.maxSize = maxBitmapSize * 2 - 1;
            imageLoader = sessionBuilder.bitmapLoader = new CachingImageLoader(loaderStage);
        }
        // Wraps whichever loader is present so that bitmaps are handled with maxBitmapSize.
        ImageLoader sizedLoader = new LoaderStage(imageLoader, maxBitmapSize, (byte) 7);
        sessionBuilder.bitmapLoader = sizedLoader;
        // On Android 10 only, size limits are derived from the default display and cached in a
        // static AtomicReference, so the display is measured once per process.
        if (sdkInt == Build.VERSION_CODES.Q) {
            final AtomicReference sizeLimitsCache = SessionBuilder.cachedSizeLimits;
            SizeLimits sizeLimits = (SizeLimits) sizeLimitsCache.get();
            if (sizeLimits == null) {
                final Display display = context.getSystemService(WindowManager.class).getDefaultDisplay();
                final Point size = new Point();
                display.getSize(size);
                final Point realSize = new Point();
                display.getRealSize(realSize);
                final int realY = realSize.y;
                final int realX = realSize.x;
                // Swaps the real size's axes while keeping the same system-bar insets. For
                // example, a size of 1080x2200 with a real size of 1080x2340 gives a rotated size
                // of 2340x940. The limits are then max(180, 366) = 366 and max(390, 156) = 390.
                final Point rotatedSize = new Point(realY - (realX - size.x), realX - (realY - size.y));
                final int[] limits = {
                        Math.max(size.x / 6, size.y / 6),
                        Math.max(rotatedSize.x / 6, rotatedSize.y / 6)
                };
                sizeLimits = new SizeLimits(limits, 2);
                sizeLimitsCache.set(sizeLimits);
            }
            sizedLoader = sessionBuilder.bitmapLoader = new MediaSourceFactory(sizedLoader, sizeLimits, (byte) 6);
        }
        // The outermost wrapper is applied last, so it sees every stage set up above.
        sessionBuilder.bitmapLoader = new ExtractorOutputSource(sizedLoader, (byte) 8);
        // Only context, player, sessionActivity, callback and bitmapLoader are set in this
        // constructor; the other builder fields are passed through as they stand.
        this.mediaSession = new MediaSessionHolder(
                sessionBuilder.context,
                sessionBuilder.player,
                sessionBuilder.sessionActivity,
                sessionBuilder.customLayout,
                sessionBuilder.buttonPreferences,
                sessionBuilder.extraButtons,
                sessionBuilder.callback,
                sessionBuilder.tokenExtras,
                sessionBuilder.sessionExtras,
                sessionBuilder.bitmapLoader);

        // Equalizer starts on the flat preset.
        final EqualizerController equalizerController = new EqualizerController();
        // copyOf gives the controller its own array, so band changes never alter DEFAULT_BAND_LEVELS.
        // It holds five levels, padded with zeros if the default is shorter.
        equalizerController.bandLevels = Arrays.copyOf(EqualizerController.DEFAULT_BAND_LEVELS, 5);
        // The name shown for the initial band levels.
        equalizerController.presetName = "Flat";
        this.equalizer = equalizerController;

        // Sleep timer posts on the main thread.
        final SleepTimer timer = new SleepTimer();
        // The timer reports back through a callback bound to this controller and posts its work on
        // a main-looper handler.
        timer.primaryParent = new TimerCallback(this, (byte) 2);
        timer.handler = new Handler(Looper.getMainLooper());
        this.sleepTimer = timer;
        this.positionIntervalMs = 1000L;
        // Runs on the main handler every positionIntervalMs once posted at the end of the
        // constructor.
        this.positionUpdater = new PeriodicTask(this, (byte) 5);

        // Set up audio attributes and the player listener.
        this.player.setAudioAttributes(new AudioSettings(2, 0, 1, 1, 0, false, true), true);

        final PlayerEventListener eventListener = new PlayerEventListener(this);
        // Added after the audio attributes are set, so the listener follows every player change
        // from here on.
        this.player.listeners.add(eventListener);

        // Observe default network changes.
        networkCallback = new NetworkCallback(this, (byte) 1);
        // Registration failures are swallowed. networkCallback stays assigned either way, so a
        // non-null field does not prove that it was registered.
        if (connectivityManager != null) {
            try {
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            } catch (Throwable ignored) {
            }
        }

        // periodic position updates
        handler.post(positionUpdater);
    }

/**
 * Resolves playable stream info. If the source is a .pls, .m3u, or m3u8 playlist,
 * parses the playlist and returns the first available stream URL.
 */
public static StreamResult resolveStream(final String source, final String userAgent)
        throws IOException, IllegalAccessException, InvocationTargetException {
    // Used for both the connect and read timeouts, 10 seconds each.
    int timeoutMs = 10000;

    URL url = new URL(source);
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    // Redirects are followed, so finalUrl below may differ from source. HttpURLConnection does not
    // follow redirects between http and https, though; such a response arrives as 3xx and this
    // method returns null.
    connection.setInstanceFollowRedirects(true);
    connection.setConnectTimeout(timeoutMs);
    connection.setReadTimeout(timeoutMs);
    connection.setRequestMethod("GET");

    // Ask for in-stream ICY metadata.
    connection.setRequestProperty("Accept", "*/*");
    connection.setRequestProperty("Icy-MetaData", "1");

    // A blank caller user agent falls back to the built-in app string.
    String ua = StringUtils.isBlank(userAgent) ? "StationApp/4.0.2 Android" : userAgent;
    connection.setRequestProperty("User-Agent", ua);

    // Give the site an HTTP referer
    connection.setRequestProperty("Referer", "https://stations.example/");

    try {
        int code = connection.getResponseCode();
        // Any non-2xx response, including an unfollowed redirect, yields null rather than an
        // exception.
        if (code < 200 || code >= 300) return null;

        String finalUrl = connection.getURL().toString();
        String contentType = connection.getContentType();
        // A missing Content-Type becomes "", which matches none of the tests below, so only the
        // URL extension can trigger parsing.
        if (contentType == null) contentType = "";
        contentType = contentType.toLowerCase(Locale.ROOT);

        // The body is read when the final URL ends in a playlist extension or the content type
        // looks like a playlist, XML or text. For example, "audio/mpeg" returns the URL unparsed,
        // while "text/html" is parsed.
        boolean shouldParseBody =
            StringUtils.normalize(finalUrl.toLowerCase(Locale.ROOT)).endsWith(".pls") || StringUtils.normalize(finalUrl.toLowerCase(Locale.ROOT)).endsWith(".m3u") || StringUtils.normalize(finalUrl.toLowerCase(Locale.ROOT)).endsWith(".m3u8") ||
            StringUtils.contains(contentType, "mpegurl", false) || StringUtils.contains(contentType, "scpls", false) ||
            StringUtils.contains(contentType, "xml", false) || StringPredicates.startsWith(contentType, "text/", false);

        if (!shouldParseBody) {
            return new StreamResult(finalUrl, false);
        }

        String body;
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(connection.getInputStream(), TextCharsets.UTF_8))) {
            String line;
            // The limit counts characters, each line plus one for its newline. Reading stops after
            // the line that brings the total to 131072 or more, so that line is kept whole.
            int cap = 128 * 1024; // 128 KB
            int read = 0;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
                read += line.length() + 1;
                if (read >= cap) break;
            }
        }
        body = sb.toString();

        // HLS if an mpegurl body has #EXT-X- tags, or any line starts with one
        if (!StringUtils.contains(contentType, "mpegurl", false) || !StringUtils.contains(body, "#EXT-X-", true)) {
            LineScanner lines = new LineScanner(body);
            boolean hasHlsTag = false;
            while (lines.hasNext()) {
                if (StringPredicates.startsWith(StringUtils.trim((String) lines.next()).toString(), "#EXT-X-", true)) {
                    hasHlsTag = true;
                    break;
                }
            }
            if (!hasHlsTag) {
                String streamUrl = extractPlaylistUrl(body);
                // If no URL can be extracted, the fetched URL itself is returned as a non-HLS
                // stream.
                return new StreamResult(streamUrl != null ? streamUrl : finalUrl, false);
            }
        }

        // The HLS result keeps the playlist URL so the player can load the playlist itself.
        return new StreamResult(finalUrl, true);
    } finally {
        // Runs on every path, including the null and early returns.
        connection.disconnect();
    }
}

/**
 * Extracts the first playable URL from common playlist formats:
 * - PLS: File1=https://...
 * - M3U8: the first absolute http(s) URI line
 * - ASX/RAM: HTML-style Ref href="..."
 * - XSPF: location element
 */
public static String extractPlaylistUrl(final String body) {
    // The body is split into a list of lines once, so the PLS and M3U scans below both walk the
    // same list.
    SequenceIterator lineIterator = new SequenceIterator(
        new LineSequence(new LineSequence(new LineSequence(body), (byte) 0)));
    List<String> lines = new ArrayList<>();
    while (lineIterator.hasNext()) {
        lines.add((String) lineIterator.next());
    }

    String fileLine = null;
    for (String line : lines) {
        // The first line beginning "File" that contains '=' is taken. Its value after the '=' is
        // trimmed and returned only if it starts with "http"; otherwise the search moves on to the
        // M3U scan.
        if (StringPredicates.startsWith(line, "File", true) && StringUtils.indexOf(line, '=', 2) >= 0) {
            fileLine = line;
            break;
        }
    }
    if (fileLine != null) {
        int eq = StringUtils.indexOf(fileLine, '=', 6);
        String u = StringUtils.trim(eq != -1 ? fileLine.substring(eq + 1) : fileLine).toString();
        if (u != null && StringPredicates.startsWith(u, "http", true)) {
            return u;
        }
    }

    String m3uLine = null;
    for (String line : lines) {
        // The first line that is not a '#' comment and starts with "http" is returned as it
        // stands.
        if (!(line.length() > 0 && line.charAt(0) == '#') && StringPredicates.startsWith(line, "http", true)) {
            m3uLine = line;
            break;
        }
    }
    if (m3uLine != null) {
        return m3uLine;
    }

    // (?i) makes the match case-insensitive. The href value is captured between single or double
    // quotes, and only the first ref tag in the body is tried.
    Pattern refPattern = Pattern.compile("(?i)<ref[^>]+href=[\\\"']([^\\\"']+)[\\\"']");
    Matcher refMatcher = refPattern.matcher(body);
    if (refMatcher.find(0)) {
        String u = refMatcher.group(1);
        if (u != null && StringPredicates.startsWith(u, "http", true)) {
            return u;
        }
    }

    // (?is) adds DOTALL, so the location text may span lines. Only the first location element is
    // tried, and its text is trimmed before the "http" check.
    Pattern asxPattern = Pattern.compile("(?is)<location>\\s*([^<]+)\\s*</location>");
    Matcher asxMatcher = asxPattern.matcher(body);
    if (asxMatcher.find(0)) {
        String u = asxMatcher.group(1);
        if (u != null) {
            u = StringUtils.trim(u).toString();
            if (u != null && StringPredicates.startsWith(u, "http", true)) {
                return u;
            }
        }
    }

    // null tells resolveStream to fall back to the fetched URL.
    return null;
}

/**
 * Normalizes various stream URL fields and schemes into a single playable URL.
 */
public static String getStreamUrl(JSONObject json) {
    // optString returns "" for a missing key, so a blank "url" falls back to "streamUrl".
    String rawUrl = json.optString("url");
    if (StringUtils.isBlank(rawUrl)) {
        rawUrl = json.optString("streamUrl");
    }
    rawUrl = StringUtils.trim(rawUrl).toString();

    if (StringPredicates.startsWith(rawUrl, "icy://", true)) {
        return "http://" + rawUrl.substring("icy://".length());
    }

    if (StringPredicates.startsWith(rawUrl, "//", false)) {
        return "https:" + rawUrl;
    }

    return rawUrl;
}

/**
 * Converts a track JSON object into a media item.
 */
public static TrackItem toTrack(JSONObject json) {
    // Uses the same normalisation as storeHeaders, so the URL played and the host whose headers
    // are stored agree.
    String url = getStreamUrl(json);

    // A blank URL goes to Checks.illegalArgument before any metadata is built.
    if (StringUtils.isBlank(url)) {
        Checks.illegalArgument("Track URL is required");
        return null;
    }

    // Title falls back from "title" to "name" to a fixed label, so it is never blank.
    String title = json.optString("title");
    if (StringUtils.isBlank(title)) {
        title = json.optString("name");
    }
    if (StringUtils.isBlank(title)) {
        title = "Station App";
    }

    String subtitle = json.optString("place");
    if (StringUtils.isBlank(subtitle)) {
        subtitle = json.optString("artist");
    }
    if (StringUtils.isBlank(subtitle)) {
        subtitle = json.optString("subtitle");
    }
    // When place, artist and subtitle are all blank, the non-blank city and country values are
    // joined with ", ". For example, "Lyon" and "France" give "Lyon, France"; if both are blank
    // the result stays blank and becomes "Live Radio".
    if (StringUtils.isBlank(subtitle)) {
        List<Object> places = new ArrayList<>();
        for (Object part : ArrayLists.listOf(new String[]{json.optString("city"), json.optString("country")})) {
            if (!StringUtils.isBlank((String) part)) {
                places.add(part);
            }
        }
        subtitle = IterableUtils.joinToString(places, ", ", null, 62);
    }
    if (StringUtils.isBlank(subtitle)) {
        subtitle = "Live Radio";
    }

    String artwork = json.optString("artwork");
    if (StringUtils.isBlank(artwork)) {
        artwork = json.optString("image");
    }

    String id = json.optString("id");
    if (StringUtils.isBlank(id)) {
        // The URL doubles as the id when none is given, so two tracks with the same URL and no id
        // share an id.
        id = url;
    }

    Bundle extras = new Bundle();
    // The full source JSON is kept in the extras so that trackToJson, getSourceJson and
    // updateTrack can recover fields not modelled here.
    extras.putString("sourceJson", json.toString());
    MetadataBuilder metadataBuilder = new MetadataBuilder();
    metadataBuilder.title = title;
    metadataBuilder.displayTitle = title;
    metadataBuilder.artist = subtitle;
    metadataBuilder.subtitle = subtitle;
    metadataBuilder.extras = extras;
    // A blank artwork value sets no artwork URI at all.
    if (StringUtils.isBlank(artwork)) {
        artwork = null;
    }
    if (artwork != null) {
        metadataBuilder.artworkUri = Uri.parse(artwork);
    }

    ClippingBuilder clipping = new ClippingBuilder();
    DrmBuilder drm = new DrmBuilder();
    LiveBuilder live = new LiveBuilder();
    Uri uri = Uri.parse(url);

    TrackMetadata metadata = new TrackMetadata(metadataBuilder);

    // Prepare MIME type
    String lower = url.toLowerCase(Locale.ROOT);
    // The three MIME-related fields are joined and lowercased so that one substring test covers
    // all of them.
    String mimeType = IterableUtils.joinToString(
        ArrayLists.listOf(new String[]{
            json.optString("mimeType"),
            json.optString("contentType"),
            json.optString("type")
        }), " ", null, 62
    ).toLowerCase(Locale.ROOT);

    String videoMimeType;
    if (StringUtils.normalize(lower).endsWith(".m3u8")
        || StringUtils.contains(lower, ".m3u8?", false)
        || StringUtils.contains(mimeType, "mpegurl", false)
        || StringUtils.contains(mimeType, "m3u8", false)
        || StringUtils.contains(mimeType, "hls", false)) {
        videoMimeType = "application/x-mpegURL";
    } else {
        videoMimeType = null;
    }

    Checks.checkState(drm.licenseUri == null || drm.schemeUuid != null);
    // The last argument, TIME_UNSET, is the same value that getPositionJson treats as an
    // unset duration.
    StreamSource source =
        uri != null
            ? new StreamSource(
                uri,
                videoMimeType,
                drm.schemeUuid != null ? new DrmSettings(drm) : null,
                null,
                Collections.emptyList(),
                null,
                FixedList.EMPTY,
                ExoPlayerWrapper.TIME_UNSET
                    )
            : null;

    return new TrackItem(
        id,
        new ClippingProps(clipping),
        source,
        new LiveSettings(live),
        metadata,
        RequestInfo.EMPTY
    );
}

/**
 * Builds a JSON view of a track, tagged with its playlist index.
 */
public static JSONObject trackToJson(final int index, final TrackItem track) {
    try {
        // Prefer the original source JSON when available (keeps fields like artist/id/etc.).
        TrackMetadata meta = track.metadata;
        BaseBundle extras = meta.extras;
        String raw = extras != null ? extras.getString("sourceJson") : null;
        // The stored source JSON wins. A blank or unparsable value falls through to the
        // field-by-field object below.
        if (raw != null && !StringUtils.isBlank(raw)) {
            JSONObject parsed;
            try {
                parsed = new JSONObject(raw);
            } catch (Throwable t) {
                parsed = null;
            }
            if (parsed != null) {
                return parsed.put("index", index);
            }
        }

        // org.json's put removes the key when the value is null, so fields the track lacks are
        // simply absent rather than null.
        return new JSONObject()
            .put("id", track.id)
            .put("url", track.source != null && track.source.uri != null ? track.source.uri.toString() : null)
            .put("title", meta.title != null ? meta.title.toString() : null)
            .put("artist", meta.artist != null ? meta.artist.toString() : null)
            .put("artwork", meta.artworkUri != null ? meta.artworkUri.toString() : null)
            .put("index", index);
    } catch (JSONException e) {
        throw sneakyThrow(e);
    }
}

/**
 * Returns JSONObject.NULL instead of null when nothing is loaded, so callers can put the result
 * straight into JSON.
 */
public final Object getCurrentTrackJson() {
    ExoPlayerWrapper player = this.player;
    TrackItem track = player.getCurrentMediaItem();
    if (track == null) {
        return JSONObject.NULL;
    }
    return trackToJson(player.getCurrentMediaItemIndex(), track);
}

// --- Headers -------------------------------------------------------------

public final void storeHeaders(final JSONObject trackJson) {
    // Headers are keyed by host, so every track on the same host shares one header map.
    String url = getStreamUrl(trackJson);
    String host;
    try {
        host = Uri.parse(url).getHost();
        if (host == null) {
            host = "";
        }
    } catch (Throwable t) {
        host = "";
    }
    // A URL without a host, or one that fails to parse, leaves the stored headers unchanged.
    if (StringUtils.isBlank(host)) {
        return;
    }

    Map<String, String> headers = new LinkedHashMap<>();
    JSONObject headersJson = trackJson.optJSONObject("headers");
    if (headersJson != null) {
        Iterator<String> keys = headersJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = headersJson.optString(key);
            // Blank header values are dropped. Keys are stored exactly as given, and the map keeps
            // their insertion order.
            if (!StringUtils.isBlank(value)) {
                headers.put(key, value);
            }
        }
    }

    String userAgent = trackJson.optString("userAgent");
    if (!StringUtils.isBlank(userAgent)) {
        // Written after the headers object, so "userAgent" replaces a "User-Agent" entry with the
        // same spelling. Keys are case-sensitive, so a lowercase "user-agent" entry would remain
        // alongside it.
        headers.put("User-Agent", userAgent);
    }

    // A track that yields no headers removes any map stored earlier for its host.
    if (!headers.isEmpty()) {
        headersByHost.put(host, headers);
    } else {
        headersByHost.remove(host);
    }
}

// --- Locks ---------------------------------------------------------------

public final void acquireLocks() {
    // Each step has its own try, so a failure creating or acquiring one lock does not stop the
    // others.
    try {
        if (wakeLock == null && powerManager != null) {
            PowerManager.WakeLock lock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "StationApp:CpuWakeLock"
            );
            // Not reference-counted, so repeated acquire calls are undone by a single release.
            if (lock != null) lock.setReferenceCounted(false);
            wakeLock = lock;
        }
    } catch (Throwable ignored) {}

    try {
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    } catch (Throwable ignored) {}

    try {
        if (wifiLock == null && wifiManager != null) {
            // Prefer low-latency mode on Android 10+.
            int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? WifiManager.WIFI_MODE_FULL_LOW_LATENCY : WifiManager.WIFI_MODE_FULL_HIGH_PERF;
            WifiManager.WifiLock lock = wifiManager.createWifiLock(mode, "StationApp:WifiLock");
            if (lock != null) lock.setReferenceCounted(false);
            wifiLock = lock;
        }
    } catch (Throwable ignored) {}

    try {
        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    } catch (Throwable ignored) {}
}

/**
 * Releases only locks that are held, and keeps the lock objects for later reuse.
 */
public final void releaseLocks() {
    try {
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
    } catch (Throwable ignored) {}
    try {
        if (wifiLock != null && wifiLock.isHeld()) wifiLock.release();
    } catch (Throwable ignored) {}
}

public final void updateLocks() {
    // Hold locks while playback is requested and the player is not idle.
    final boolean shouldHold = player.getPlayWhenReady() && player.getPlaybackState() != 1;
    if (shouldHold) {
        acquireLocks();
    } else {
        releaseLocks();
    }
}

/**
 * Stops before clearing the items, then publishes the state before the track events, so listeners
 * see STOPPED with no error.
 */
public final void stopAndReset() throws JSONException {
    player.setPlayWhenReady(false);
    player.stop();
    player.clearMediaItems();

    // Clear locks
    releaseLocks();

    lastError = null;
    broadcastState();

    // Tell listeners the current track is gone
    EventDispatcher.emit(JSONObject.NULL, "playback-track-changed");
    EventDispatcher.emit(new JSONObject().put("track", JSONObject.NULL), "playback-active-track-changed");
    EventDispatcher.emit(new JSONObject().put("status", "STOPPED").put("message", JSONObject.NULL), "update-audio-state");
}

// --- Playback control ----------------------------------------------------

public final void handlePlaybackEnded(final boolean completed) {
    // Acts only on completed playback while the timer's JSON has sleepWhenPlayedToEnd set; every
    // other case does nothing.
    try {
        if (completed) {
        final JSONObject sleepJson = sleepTimer.toJson();
        if (sleepJson != null && sleepJson.optBoolean("sleepWhenPlayedToEnd")) {
            // stopPlayer emits its own STOPPED events before the sleep-timer events below.
            stopPlayer();

            if (sleepTimer.sleepWhenPlayedToEnd) {
                // sleepWhenPlayedToEnd is cleared before the events, so a listener reading the
                // timer sees it stopped.
                sleepTimer.sleepWhenPlayedToEnd = false;
                EventDispatcher.emit(null, "sleep-timer-complete");
                EventDispatcher.emit(new JSONObject().put("time", JSONObject.NULL), "sleep-timer-changed");
            }
            // Pausing at item ends is switched off once the sleep-at-end action has run.
            player.setPauseAtEndOfMediaItems(false);
        }
        }
    } catch (JSONException e) {
        throw sneakyThrow(e);
    }
}

public final String getPlaybackState() {
    final ExoPlayerWrapper player = this.player;
    player.verifyApplicationThread();
    // Any error, whether from the player or stored in lastError, takes priority over every other
    // state.
    if (player.playbackInfo.playbackError != null || lastError != null) {
        return "error";
    }
    // State 3 with play requested counts as playing even before isPlaying turns true.
    if (player.isPlaying() || (player.getPlaybackState() == 3 && player.getPlayWhenReady())) {
        return "playing";
    }
    final int state = player.getPlaybackState();
    // Buffering is reported only while play is requested; state 2 without play requested falls
    // through to "paused".
    if (state == 2) {
        if (player.getPlayWhenReady()) return "buffering";
    } else if (player.getPlaybackState() != 3 || player.getPlayWhenReady()) {
        if (player.getPlaybackState() == 4) return "ended";
        if (player.getPlaybackState() == 1 && player.getMediaItemCount() > 0) return "stopped";
        return "none";
    }
    return "paused";
}

/**
 * Maps the lowercase state names to the uppercase names used in update-audio-state events;
 * anything else becomes "NONE".
 */
public final String getStatusString() {
    final String state = getPlaybackState();
    if ("playing".equals(state)) return "PLAYING";
    if ("paused".equals(state)) return "PAUSED";
    if ("buffering".equals(state)) return "BUFFERING";
    if ("stopped".equals(state)) return "STOPPED";
    if ("error".equals(state)) return "ERROR";
    if ("ended".equals(state)) return "ENDED";
    return "NONE";
}

public final JSONObject getStatusJson() {
    try {
        final JSONObject json = new JSONObject().put("status", getStatusString());
        final String error = lastError;
        return json.put("message", error != null ? error : JSONObject.NULL);
    } catch (JSONException e) {
        throw sneakyThrow(e);
    }
}

public final JSONObject getStateJson() {
    try {
        final String state = getPlaybackState();
        final JSONObject json = new JSONObject().put("state", state);
        final String error = lastError;
        // The error key is added only when lastError is set, so an error held only by the player
        // yields state "error" without a message.
        if (error != null) {
            json.put("error", new JSONObject().put("message", error));
        }
        return json;
    } catch (JSONException e) {
        throw sneakyThrow(e);
    }
}

/**
 * Millisecond values are clamped at zero and converted to seconds; for example, 61500 ms becomes
 * 61.5. An unset duration is reported as 0.
 */
public final JSONObject getPositionJson() {
    try {
        return new JSONObject()
            .put("position", Math.max(0L, player.getCurrentPosition()) / 1000.0)
            .put("duration", player.getDuration() == ExoPlayerWrapper.TIME_UNSET
                ? (Number) 0
                : (Number) (Math.max(0L, player.getDuration()) / 1000.0))
            .put("buffered", Math.max(0L, player.getBufferedPosition()) / 1000.0);
    } catch (JSONException e) {
        throw sneakyThrow(e);
    }
}

/**
 * Always emits both events in this order, each built from a fresh state read.
 */
public final void broadcastState() {
    // Publish state changes.
    EventDispatcher.emit(getStateJson(), "playback-state");
    EventDispatcher.emit(getStatusJson(), "update-audio-state");
}

// --- Commands -------------------------------------------------------------

public final void playTrack(final JSONObject trackJson) {
    // Headers are stored before the item is set, so they are in place when the new stream is
    // requested.
    storeHeaders(trackJson);
    lastError = null;
    TrackItem track = toTrack(trackJson);
    player.setMediaItem(track);
    // Playlist metadata mirrors the single track being played.
    player.setPlaylistMetadata(track.metadata);
    player.prepare();
    player.setPlayWhenReady(true);
    player.setPlayWhenReady(true);

    broadcastState();
}

/**
 * Returns null when there is no item, no stored JSON, or JSON that fails to parse.
 */
public final JSONObject getSourceJson() {
    TrackItem track = player.getCurrentMediaItem();
    JSONObject sourceJson = null;
    if (track != null) {
        TrackMetadata meta = track.metadata;
        if (meta != null) {
            BaseBundle extras = meta.extras;
            if (extras != null) {
                String raw = extras.getString("sourceJson");
                if (raw != null) {
                    try {
                        sourceJson = new JSONObject(raw);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }
    return sourceJson;
}

/**
 * Unlike playTrack, this does not reset lastError. It acquires the locks directly and emits a
 * PLAYING update-audio-state after broadcastState, whatever state that reported.
 */
public final void playStream(final JSONObject trackJson) throws JSONException {
    storeHeaders(trackJson);
    TrackItem track = toTrack(trackJson);

    player.setMediaItem(track);
    player.setPlaylistMetadata(track.metadata);
    player.prepare();
    player.setPlayWhenReady(true);
    player.setPlayWhenReady(true);

    playbackState = 0;
    acquireLocks();
    broadcastState();
    EventDispatcher.emit(
        new JSONObject().put("status", "PLAYING").put("message", JSONObject.NULL),
        "update-audio-state"
    );
}

/**
 * Keeps the media items, unlike stopAndReset, so the same track can be prepared again.
 */
public final void stopPlayer() {
    try {
        player.setPlayWhenReady(false);
        player.stop();
        releaseLocks();
        broadcastState();
        EventDispatcher.emit(
            new JSONObject().put("status", "STOPPED").put("message", JSONObject.NULL),
            "update-audio-state"
        );
    } catch (JSONException e) {
        throw sneakyThrow(e);
    }
}

public final void onPlayerError(final PlayerError error) throws JSONException {
    // Stored before the events are emitted, so broadcastState below reports "error". It stays set
    // until playTrack or stopAndReset clears it.
    lastError = error.getMessage() != null ? error.getMessage() : "Playback error";
    final JSONObject errorObject =
        new JSONObject().put("code", error.errorCode).put("message", lastError);
    // The same object is emitted under two event names.
    EventDispatcher.emit(errorObject, "player-error");
    EventDispatcher.emit(errorObject, "playback-error");
    broadcastState();
}

public final void updateTrack(final int index, final JSONObject changes) {
    try {
        // An index outside 0 to count-1 is ignored without any event.
        if (index >= 0) {
            final ExoPlayerWrapper player = this.player;
            if (index < player.getMediaItemCount()) {
                TrackItem current = player.getCurrentTimeline().getWindow(index, player.window, 0L).mediaItem;
                BaseBundle extras = current.metadata.extras;
                String raw = extras != null ? extras.getString("sourceJson") : null;
                JSONObject merged;
                try {
                    // Changes are merged over the stored source JSON, with changed keys replacing
                    // old ones. For example, {"title":"A","url":"u"} with {"title":"B"} becomes
                    // {"title":"B","url":"u"}.
                    merged = new JSONObject(raw == null ? "{}" : raw);
                } catch (Throwable t) {
                    merged = new JSONObject();
                }
                Iterator<String> keys = changes.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    merged.put(key, changes.opt(key));
                }
                // The item is rebuilt through toTrack, so a merge that leaves the URL blank goes
                // through the same URL check.
                TrackItem updated = toTrack(merged);
                player.replaceMediaItem(index, updated);
                // Playlist metadata is refreshed only when the replaced item is the one currently
                // playing.
                if (index == player.getCurrentMediaItemIndex()) {
                    player.setPlaylistMetadata(updated.metadata);
                }
            }
        }
    } catch (JSONException e) {
        throw sneakyThrow(e);
    }
}

// Rethrows a checked exception without declaring it.
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked exception escape without being declared. The declared
    // return type is never produced; it only lets callers write "throw sneakyThrow(e)".
    throw (T) thrown;
}
}
