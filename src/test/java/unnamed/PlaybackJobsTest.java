/*
 * Drives the page-facing bridge end to end. Each test calls a function by name through
 * WebBridge.dispatchCall with JSON arguments, drains the main looper, and decodes the result from
 * the last script the bridge evaluated in the WebView. Events the bridge pushes are captured as
 * strings by overriding dispatch, so tests can check their content and order. The first player
 * call starts PlaybackService, and tests reach its controller through the static instance.
 * tearDown destroys that service and clears the static activity, so each test starts with no
 * service running.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.jonathanpuckey.radiogarden.MainActivity;
import com.jonathanpuckey.radiogarden.player.PlaybackService;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each job from the page's call: WebBridge.dispatchCall, runWithContext, ServiceConnector, PlaybackService, PlaybackController. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {
    /**
     * Each entry is "eventName data" with data rendered by string concatenation, so a null payload
     * appears as the word null, as in "sleep-timer-complete null".
     */
    final List<String> events = new ArrayList<>();
    WebView web;
    WebBridge bridge;
    /**
     * Callback id counter. It is incremented before use, so the first call in a test gets id "1",
     * which lets each answer be matched to its own call.
     */
    int ids;

    @Before
    public void setUp() {
        // Set before any bridge call can start the service, so the service started through the
        // bridge is a real instance with a controller that pc() can reach.
        System.setProperty("robolectric.bindRealServices", "true");
        // The activity is only constructed, not moved through its lifecycle, so the assignments
        // below are what wire it to this bridge.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        web = new WebView(activity);
        // The override records events instead of passing them to the base dispatch, so every event
        // lands in the events list.
        bridge = new WebBridge(activity, web, null, null) {
            @Override
            public void dispatch(Object data, String eventName) {
                events.add(eventName + " " + data);
            }
        };
        activity.bridge = bridge;
        // Code that finds the activity through the static field gets this test's activity.
        // tearDown sets it back to null.
        MainActivity.instance = activity;
    }

    @After
    public void tearDown() {
        // Guarded because only some tests start the service. Destroying it releases the player,
        // session and executor before the next test.
        if (PlaybackService.instance != null) PlaybackService.instance.onDestroy();
        MainActivity.instance = null;
    }

    /**
     * Sends one bridge call and returns its decoded result. The answer must be a script of the
     * form window.__nativeResolve("id",[...]), and the text after the comma, minus the closing
     * parenthesis, is parsed as a JSON array whose first element is the result. Example:
     * window.__nativeResolve("3",[true]) gives "[true]" and returns true.
     */
    Object call(String fn, Object... args) throws Exception {
        final String id = String.valueOf(++ids);
        bridge.dispatchCall(fn, new JSONArray(Arrays.asList(args)), new JsCallback(web, id));
        // The bridge answers through the main looper, so the looper must be drained before the
        // evaluated script is read.
        idle();
        final String js = shadowOf(web).getLastEvaluatedJavascript();
        final String head = "window.__nativeResolve(\"" + id + "\",";
        // The failure message includes the actual script, which shows a missing or mismatched
        // answer.
        assertTrue(fn + " answered: " + js, js.startsWith(head));
        return new JSONArray(js.substring(head.length(), js.length() - 1)).get(0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only valid after some call has started the service. Before that, PlaybackService.instance is
     * null and this throws NullPointerException.
     */
    static PlaybackController pc() {
        return PlaybackService.instance.controller;
    }

    static JSONArray urls(String... urls) {
        return new JSONArray(Arrays.asList(urls));
    }

    /**
     * Reads the queue through the bridge, so it checks what the page would see rather than the
     * controller's own lists.
     */
    List<String> queueUrls() throws Exception {
        final JSONArray q = (JSONArray) call("getQueue");
        final List<String> out = new ArrayList<>();
        for (int i = 0; i < q.length(); i++) out.add(q.getJSONObject(i).getString("url"));
        return out;
    }

    @Test
    public void serviceStartsOnFirstPlayerCallAndReleasesOnDestroy() throws Exception {
        // Both the plain and the TrackPlayer-prefixed names reach the same check. setupPlayer is
        // what starts the service.
        assertEquals(false, call("isServiceRunning"));
        assertEquals(true, call("setupPlayer"));
        assertEquals(true, call("TrackPlayerIsServiceRunning"));
        final PlaybackController pc = pc();
        assertEquals(MainActivity.class.getName(),
                shadowOf(pc.mediaSession.sessionActivity).getSavedIntent().getComponent().getClassName());
        // Confirms the media session's callback drives this same controller, not a separate
        // instance.
        assertSame(pc.mediaSession.callback.controller, pc);
        assertEquals("Flat", pc.equalizer.presetName);
        // Destroying the service directly checks that player, session and executor are all
        // released and that the bridge then reports it stopped.
        PlaybackService.instance.onDestroy();
        assertTrue(pc.player.released && pc.mediaSession.released && pc.executor.isShutdown());
        assertEquals(false, call("isServiceRunning"));
    }

    @Test
    public void playUrlResolvesThePlaylistOffTheMainThreadAndLoadTakesABareUrl() throws Exception {
        final HttpServer server = PlaybackRulesTest.server();
        final String base = PlaybackRulesTest.base(server);
        // The PLS playlist points at /stream, and /hls answers with an HLS MIME type and body.
        PlaybackRulesTest.route(server, "/radio.pls", 200, "audio/x-scpls", "[playlist]\nFile1=" + base + "/stream\n");
        PlaybackRulesTest.route(server, "/hls", 200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n");
        try {
            // playUrl resolves to null at once. Resolution runs on the controller's executor, and
            // until it finishes the requested URL is held in pendingSet.
            assertEquals(JSONObject.NULL, call("playUrl", new JSONObject().put("url", base + "/radio.pls").put("title", "Harbour FM")));
            final PlaybackController pc = pc();
            assertTrue(pc.pendingSet.contains(base + "/radio.pls"));
            // An empty task on the executor acts as a barrier for the resolution queued before it.
            // Draining the looper then runs whatever that resolution posted back.
            pc.executor.submit(() -> { }).get();
            idle();
            assertTrue(pc.pendingSet.isEmpty());
            // The item plays the File1 entry, not the .pls address. The title passed to playUrl is
            // kept on the active track.
            assertEquals(base + "/stream", pc.player.getCurrentMediaItem().source.uri.toString());
            assertEquals("Harbour FM", ((JSONObject) call("getActiveTrack")).getString("title"));
            assertEquals("playing", call("getState"));
            assertTrue(events.contains("update-audio-state {\"status\":\"PLAYING\",\"message\":null}"));
            assertTrue(pc.activeSet.contains(base + "/stream"));
            // retry forgets the resolved URL, so the next play resolves it again
            call("retry");
            assertFalse(pc.activeSet.contains(base + "/stream"));

            // load takes a bare URL string. The /hls answer makes the source carry the
            // application/x-mpegURL MIME type.
            call("load", base + "/hls");
            pc.executor.submit(() -> { }).get();
            idle();
            final StreamSource source = pc.player.getCurrentMediaItem().source;
            assertEquals(base + "/hls", source.uri.toString());
            assertEquals("application/x-mpegURL", source.mimeType);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void transportMovesThroughTheQueue() throws Exception {
        // Trace: skipToNext moves 0 to 1, and skipToPrevious moves back to 0. skip 2 selects the
        // last item, so the following skipToNext leaves the index at 2. Positions are in seconds:
        // seekTo 12.5, then seekBy -2.5, gives 10.0.
        call("setQueue", urls("http://localhost/a", "http://localhost/b", "http://localhost/c"));
        call("play");
        assertEquals("playing", call("getState"));
        call("skipToNext");
        assertEquals(1, call("getActiveTrackIndex"));
        call("skipToPrevious");
        assertEquals(0, call("getCurrentTrack"));
        call("skip", 2);
        call("TrackPlayerSkipToNext");
        assertEquals(2, call("TrackPlayerGetActiveTrackIndex"));
        call("seekTo", 12.5);
        call("seekBy", -2.5);
        assertEquals(10.0, ((Number) call("getPosition")).doubleValue(), 0);
        call("pause");
        assertEquals(false, call("getPlayWhenReady"));
        call("setPlayWhenReady", true);
        assertEquals(true, call("getPlayWhenReady"));
        call("stop");
        assertEquals("none", call("getState"));
        // After stop there is no active track, so the index comes back as JSON null.
        assertEquals(JSONObject.NULL, call("getActiveTrackIndex"));
    }

    @Test
    public void queueEditsKeepTheTrackJson() throws Exception {
        // setQueue accepts a mix of track objects and bare URL strings.
        call("setQueue", new JSONArray().put(new JSONObject().put("url", "http://localhost/a").put("genre", "jazz"))
                .put("http://localhost/b").put("http://localhost/c"));
        call("updateMetadataForTrack", 0, new JSONObject().put("title", "A"));
        final JSONObject a = (JSONObject) call("getTrack", 0);
        // The metadata update merges into the track's JSON: the genre is kept and index 0 is
        // added. An out-of-range index returns null instead of failing.
        assertEquals("A jazz 0", a.getString("title") + " " + a.getString("genre") + " " + a.getInt("index"));
        assertEquals(JSONObject.NULL, call("getTrack", 5));
        call("move", 2, 0);
        assertEquals(Arrays.asList("http://localhost/c", "http://localhost/a", "http://localhost/b"), queueUrls());
        // Moving c from 2 to 0 shifts the active track a from 0 to 1, so the active index follows
        // the moved items.
        assertEquals(1, call("getActiveTrackIndex"));
        call("updateNowPlayingMetadata", new JSONObject().put("artist", "Band"));
        assertEquals("Band", ((JSONObject) call("getActiveTrack")).getString("artist"));
        // Removing index 2 drops b. skip 0 makes c active, and removeUpcomingTracks then drops
        // everything after c.
        call("remove", 2);
        call("skip", 0);
        call("removeUpcomingTracks");
        assertEquals(Arrays.asList("http://localhost/c"), queueUrls());
    }

    @Test
    public void stateAndEventsFollowThePlayer() throws Exception {
        call("setQueue", urls("http://localhost/a"));
        // With an interval of 2, idling two seconds later must emit a progress event.
        call("updateOptions", new JSONObject().put("progressUpdateEventInterval", 2));
        call("play");
        assertEquals("{\"state\":\"playing\"}", call("getPlaybackState").toString());
        assertEquals("PLAYING", ((JSONObject) call("getTrackPlayerState")).getString("status"));
        assertEquals("{\"position\":0,\"duration\":0,\"buffered\":0}", call("getProgress").toString());
        // The active-track event carries the track JSON, with slashes escaped as JSONObject writes
        // them.
        assertTrue(events.contains("playback-active-track-changed {\"track\":{\"url\":\"http:\\/\\/localhost\\/a\",\"index\":0}}"));
        events.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(events.contains("playback-progress-updated {\"position\":0,\"duration\":0,\"buffered\":0}"));
        // Simulates a player failure. Both error events carry code and message, while
        // getPlaybackState reports only the message.
        pc().player.fail(new PlayerError("Source error", 2001));
        idle();
        assertTrue(events.contains("player-error {\"code\":2001,\"message\":\"Source error\"}"));
        assertTrue(events.contains("playback-error {\"code\":2001,\"message\":\"Source error\"}"));
        assertEquals("{\"state\":\"error\",\"error\":{\"message\":\"Source error\"}}", call("getPlaybackState").toString());
    }

    @Test
    public void settingsAreKept() throws Exception {
        call("setRate", 1.5);
        assertEquals(1.5, ((Number) call("getRate")).doubleValue(), 0);
        call("TrackPlayerSetVolume", 0.25);
        assertEquals(0.25, ((Number) call("TrackPlayerGetVolume")).doubleValue(), 0);
        // Repeat modes round-trip in turn, and the loop ends with the mode set to "off".
        for (String mode : new String[] {"track", "queue", "off"}) {
            call("setRepeatMode", mode);
            assertEquals(mode, call("getRepeatMode"));
        }
    }

    @Test
    public void sleepTimerPausesAndSleepAtEndStopsAfterTheItem() throws Exception {
        call("setQueue", urls("http://localhost/a", "http://localhost/b"));
        call("play");
        // The timer's time is an epoch time in milliseconds that is already in the future, and
        // getSleepTimer returns the same object.
        final JSONObject timer = (JSONObject) call("setSleepTimer", 1);
        assertTrue(timer.getLong("time") > System.currentTimeMillis());
        assertEquals(timer.toString(), call("getSleepTimer").toString());
        events.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("paused", call("getState"));
        final int complete = events.indexOf("sleep-timer-complete null");
        // Completion must be followed directly by a change event that clears the time.
        assertTrue(complete >= 0 && events.get(complete + 1).equals("sleep-timer-changed {\"time\":null}"));
        assertEquals(JSONObject.NULL, call("getSleepTimer"));

        call("TrackPlayerSetSleepTimer", 60);
        call("clearSleepTimer");
        assertEquals(JSONObject.NULL, call("getSleepTimer"));

        // switching to the end of the track takes down the running countdown
        call("setSleepTimer", 60);
        // End-of-track mode replaces the 60-second countdown, so idling 61 seconds neither pauses
        // playback nor completes the timer.
        assertEquals("{\"sleepWhenPlayedToEnd\":true}", call("sleepWhenActiveTrackReachesEnd").toString());
        events.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("playing", call("getState"));
        assertEquals("{\"sleepWhenPlayedToEnd\":true}", call("getSleepTimer").toString());
        assertFalse(events.contains("sleep-timer-complete null"));
        // Ending the item triggers the timer: the state becomes stopped rather than paused, with
        // the same complete-then-changed pair.
        pc().player.endCurrentItem();
        idle();
        assertEquals("stopped", call("getState"));
        final int end = events.indexOf("sleep-timer-complete null");
        assertTrue(end >= 0 && events.get(end + 1).equals("sleep-timer-changed {\"time\":null}"));
        assertEquals(JSONObject.NULL, call("getSleepTimer"));
    }

    @Test
    public void equalizerChangesAreStoredAndSent() throws Exception {
        call("setQueue", urls("http://localhost/a"));
        call("play");
        // Once playing, the equalizer is bound to the player's audio session.
        assertEquals(pc().player.audioSessionId, pc().equalizer.audioSessionId);
        JSONObject eq = (JSONObject) call("setEqualizerPreset", "Rock");
        assertEquals("[350,200,-50,200,350] Rock", eq.get("bandLevels") + " " + eq.get("activePreset"));
        assertTrue(events.contains("equalizer-changed " + eq));
        eq = (JSONObject) call("setEqualizerLevels", new JSONArray("[100,0,-100,0,100]"));
        // Setting levels directly clears the active preset to null.
        assertEquals("[100,0,-100,0,100] null", eq.get("bandLevels") + " " + eq.get("activePreset"));
        eq = (JSONObject) call("setEqualizerEnabled", true);
        assertTrue(eq.getBoolean("enabled"));
        // getEqualizerSettings returns the same JSON as the last setter.
        assertEquals(eq.toString(), call("getEqualizerSettings").toString());
    }
}
