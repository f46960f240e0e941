/*
 * Checks the static rules of PlaybackController and EqualizerController: URL normalisation,
 * building tracks from page JSON and back, pulling stream URLs from playlist text, probing streams
 * over HTTP, per-host header storage, band-level resampling and presets, and the mapping from
 * player fields to state strings. Tests that need a controller start PlaybackService with
 * Robolectric and destroy it in finally. The local HTTP helpers here are also used by
 * PlaybackJobsTest.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.media.audiofx.Equalizer;

import com.jonathanpuckey.radiogarden.player.PlaybackService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaybackRulesTest {

    static HttpServer server() throws Exception {
        // Port 0 binds a free ephemeral port on localhost. Callers must stop the server, as the
        // tests do in finally.
        final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.start();
        return server;
    }

    static String base(HttpServer server) {
        // Uses the port actually assigned at bind time.
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** Serves body with the status and content type; a 302 sends body as the Location. */
    static void route(HttpServer server, String path, int status, String type, String body) {
        server.createContext(path, exchange -> {
            final byte[] bytes = status == 302 ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            if (status == 302) exchange.getResponseHeaders().add("Location", body);
            exchange.getResponseHeaders().add("Content-Type", type);
            // A length of -1 tells HttpServer that no body follows. This covers every 302 and any
            // empty body.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    static JSONObject json(String text) throws Exception {
        // org.json parses leniently, so the tests can write unquoted keys and single-quoted
        // strings.
        return new JSONObject(text);
    }

    @Test
    public void streamUrlNormalizesSchemes() throws Exception {
        // icy becomes http and surrounding spaces are trimmed. A scheme-relative URL gets https, a
        // blank url falls back to streamUrl, and neither field gives an empty string.
        assertEquals("http://host/live", PlaybackController.getStreamUrl(json("{url:' icy://host/live '}")));
        assertEquals("https://host/live", PlaybackController.getStreamUrl(json("{url:'//host/live'}")));
        assertEquals("http://host/s", PlaybackController.getStreamUrl(json("{url:' ',streamUrl:'http://host/s'}")));
        assertEquals("", PlaybackController.getStreamUrl(json("{}")));
    }

    @Test
    public void toTrackFallsBackForTitleSubtitleIdAndHintsHls() throws Exception {
        TrackItem t = PlaybackController.toTrack(json("{url:'http://h/a.mp3',name:'N',city:'Porto',country:' ',image:'http://h/i.png'}"));
        // Fallbacks: title from name, artist from city when country is blank, id from the URL, and
        // artwork from image. A plain .mp3 URL gets no MIME hint.
        assertEquals("N|Porto|http://h/a.mp3|http://h/i.png|null", t.metadata.title + "|" + t.metadata.artist + "|" + t.id + "|"
                + t.metadata.artworkUri + "|" + t.source.mimeType);
        t = PlaybackController.toTrack(json("{url:'http://h/a',id:'7',city:'Porto',country:'Portugal',artist:'Art'}"));
        // With no title or name, the title falls back to "Station App". An explicit artist wins
        // over city and country.
        assertEquals("Station App|Art|7", t.metadata.title + "|" + t.metadata.artist + "|" + t.id);
        assertEquals("Porto, Portugal", PlaybackController.toTrack(json("{url:'http://h/a',city:'Porto',country:'Portugal'}")).metadata.artist);
        assertEquals("Live Radio", PlaybackController.toTrack(json("{url:'http://h/a'}")).metadata.artist);
        // HLS is hinted by a .m3u8 path even with a query string, by type HLS, or by an HLS
        // content type.
        for (String hls : new String[] {"{url:'http://h/live.m3u8'}", "{url:'http://h/live.m3u8?token=1'}", "{url:'http://h/x',type:'HLS'}",
                "{url:'http://h/x',contentType:'application/vnd.apple.mpegurl'}"}) {
            assertEquals(hls, "application/x-mpegURL", PlaybackController.toTrack(json(hls)).source.mimeType);
        }
        try {
            // A blank URL is rejected even when other fields are present.
            PlaybackController.toTrack(json("{url:' ',title:'T'}"));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Track URL is required", e.getMessage());
        }
    }

    @Test
    public void trackToJsonKeepsTheSourceJsonOrBuildsFromMetadata() throws Exception {
        final TrackItem t = PlaybackController.toTrack(json("{url:'icy://h/a',extra:{k:1},index:9}"));
        // A track built from page JSON returns that JSON with only index replaced (9 becomes 3),
        // and the icy URL is left as it was. A track without source JSON is rebuilt from its
        // fields with the normalised URL.
        assertEquals("{\"url\":\"icy:\\/\\/h\\/a\",\"extra\":{\"k\":1},\"index\":3}", PlaybackController.trackToJson(3, t).toString());
        final MetadataBuilder mb = new MetadataBuilder();
        mb.title = "T";
        final TrackItem bare = new TrackItem("i", null, t.source, null, new TrackMetadata(mb), null);
        assertEquals("{\"id\":\"i\",\"url\":\"http:\\/\\/h\\/a\",\"title\":\"T\",\"index\":0}", PlaybackController.trackToJson(0, bare).toString());
    }

    @Test
    public void playlistUrlIsTakenFromPlsM3uAsxOrXspf() {
        // PLS keys tolerate spaces. Non-http File entries and #EXTINF lines are skipped in favour
        // of the first bare http line. ASX HREF matching ignores case, and XSPF locations are
        // trimmed. A relative M3U entry yields null.
        assertEquals("http://s/1", PlaybackController.extractPlaylistUrl("[playlist]\r\n NumberOfEntries=1\r\n  File1 = http://s/1 \r\n"));
        assertEquals("http://s/2", PlaybackController.extractPlaylistUrl("File1=rtsp://s/x\n#EXTINF:-1,http://no\nhttp://s/2\n"));
        assertEquals("http://s/3", PlaybackController.extractPlaylistUrl("<asx><entry><REF HREF='http://s/3'/></entry></asx>"));
        assertEquals("http://s/4", PlaybackController.extractPlaylistUrl("<playlist><trackList><track><location>\n  http://s/4\n</location>"));
        assertNull(PlaybackController.extractPlaylistUrl("#EXTM3U\nrelative/stream.mp3\n"));
    }

    @Test
    public void resolveStreamReadsPlaylistsAndHlsFromTheServer() throws Exception {
        final HttpServer server = server();
        final String base = base(server);
        route(server, "/audio", 200, "audio/mpeg", "ID3");
        route(server, "/list.pls", 200, "application/octet-stream", "[playlist]\nFile1=" + base + "/audio\n");
        route(server, "/list.m3u", 200, "text/plain", "#EXTM3U\nrelative.mp3\n");
        route(server, "/hls", 200, "application/x-mpegurl", "#EXTM3U\n#EXT-X-TARGETDURATION:6\n");
        route(server, "/text-hls", 200, "text/plain", "#EXTM3U\n  #ext-x-version:3\n");
        route(server, "/gone", 404, "text/plain", "no");
        route(server, "/go", 302, "text/plain", base + "/list.pls");
        try {
            // Direct audio returns itself. A PLS is followed whatever its content type. An M3U
            // with only a relative entry keeps its own URL. HLS is recognised by MIME type or by
            // an #EXTM3U body with an #EXT-X tag in any case. A 404 gives null, and a 302 is
            // followed and then resolved as a playlist.
            assertEquals(base + "/audio false", text(PlaybackController.resolveStream(base + "/audio", "")));
            assertEquals(base + "/audio false", text(PlaybackController.resolveStream(base + "/list.pls", "UA")));
            assertEquals(base + "/list.m3u false", text(PlaybackController.resolveStream(base + "/list.m3u", "")));
            assertEquals(base + "/hls true", text(PlaybackController.resolveStream(base + "/hls", "")));
            assertEquals(base + "/text-hls true", text(PlaybackController.resolveStream(base + "/text-hls", "")));
            assertNull(PlaybackController.resolveStream(base + "/gone", ""));
            assertEquals(base + "/audio false", text(PlaybackController.resolveStream(base + "/go", "")));
        } finally {
            server.stop(0);
        }
    }

    static String text(StreamResult r) {
        return r.url + " " + r.hls;
    }

    @Test
    public void storeHeadersKeepsPerHostHeaders() throws Exception {
        final PlaybackService service = Robolectric.setupService(PlaybackService.class);
        try {
            final PlaybackController pc = service.controller;
            // userAgent replaces the User-Agent header and blank values are dropped. A later call
            // without headers removes the host's entry, and an unparsable URL stores nothing.
            pc.storeHeaders(json("{url:'http://h.example/a',headers:{'User-Agent':'x',Referer:'r',Blank:' '},userAgent:'UA'}"));
            final Map<String, String> h = pc.headersByHost.get("h.example");
            assertEquals("{User-Agent=UA, Referer=r}", h.toString());
            pc.storeHeaders(json("{url:'http://h.example/b'}"));
            assertFalse(pc.headersByHost.containsKey("h.example"));
            pc.storeHeaders(json("{url:'not a url',userAgent:'UA'}"));
            assertTrue(pc.headersByHost.isEmpty());
        } finally {
            service.onDestroy();
        }
    }

    @Test
    public void bandLevelsAreResampledClampedAndPreset() {
        // Levels are linearly interpolated: three bands stretched to five give 0, 50, 100, 150,
        // 200.
        assertArrayEquals(new short[] {0, 50, 100, 150, 200}, EqualizerController.resampleBandLevels(new short[] {0, 100, 200}, 5));
        // truncation toward zero: -50.5 gives -50
        assertArrayEquals(new short[] {-101, -50, 0}, EqualizerController.resampleBandLevels(new short[] {-101, 0}, 3));
        final short[] same = {1, 2};
        // A new array is returned even when the band count is unchanged.
        assertNotSame(same, EqualizerController.resampleBandLevels(same, 2));
        // Reducing to one band takes the middle level. Empty input gives zeros, and zero bands
        // give an empty array.
        assertArrayEquals(new short[] {7}, EqualizerController.resampleBandLevels(new short[] {1, 7, 9}, 1));
        assertArrayEquals(new short[3], EqualizerController.resampleBandLevels(new short[0], 3));
        assertEquals(0, EqualizerController.resampleBandLevels(new short[] {1}, 0).length);

        final Equalizer eq = new Equalizer(0, 1);
        for (short band = 0; band < 5; band++) eq.setBandLevel(band, (short) 100);
        // Robolectric's equalizer has the range [0, 0]: every level is clamped to 0; a sixth band is skipped
        assertTrue(EqualizerController.applyBandLevels(eq, new short[] {300, -20, 0, 0, 0, 500}));
        assertEquals(0, eq.getBandLevel((short) 4));
        // Two levels against the five bands return false.
        assertFalse(EqualizerController.applyBandLevels(eq, new short[] {300, -20}));
        eq.release();

        assertArrayEquals(new short[] {350, 200, -50, 200, 350}, EqualizerController.getPresetLevels("ROCK"));
        // Preset lookup ignores case, spaces and hyphens.
        assertArrayEquals(EqualizerController.getPresetLevels("hip hop"), EqualizerController.getPresetLevels("Hip-Hop"));
        final short[] flat = EqualizerController.getPresetLevels("unknown");
        flat[0] = 9;
        // An unknown name returns a copy, so changing it leaves DEFAULT_BAND_LEVELS at zeros.
        assertArrayEquals(new short[5], EqualizerController.DEFAULT_BAND_LEVELS);
    }

    @Test
    public void sharedEqualizerReportsAndTakesASession() throws Exception {
        // Clears the shared instance so getInstance builds a fresh one.
        EqualizerController.instance = null;
        final EqualizerController shared = EqualizerController.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("[0,0,0,0,0] null", shared.toJson().get("bandLevels") + " " + shared.toJson().get("activePreset"));
        // Robolectric's fresh equalizer can't read a band level, so no live one is kept here
        shared.setAudioSessionId(7);
        assertEquals(7, shared.getAudioSessionId());
        final int[] told = {0};
        final ListenerEntry entry = new ListenerEntry();
        final Runnable listener = () -> told[0]++;
        // The entry holds only a weak reference. The local variable keeps the listener alive, and
        // the inline executor makes enableForSession notify it synchronously, exactly once.
        entry.listenerRef = new java.lang.ref.WeakReference<>(listener);
        entry.executor = Runnable::run;
        shared.listeners.add(entry);
        shared.enableForSession(9);
        assertEquals(1, told[0]);
        assertEquals(listener, entry.listenerRef.get());
    }

    @Test
    public void playbackStateTable() {
        final PlaybackService service = Robolectric.setupService(PlaybackService.class);
        try {
            final PlaybackController pc = service.controller;
            final ExoPlayerWrapper p = pc.player;
            // Table: no items gives none; items with state unchanged give stopped. State 2 gives
            // paused, or buffering once playWhenReady is set. State 3 gives playing or paused,
            // state 4 gives ended, and a lastError overrides all of these.
            assertEquals("none NONE", state(pc));
            p.items.add(PlaybackController.toTrack(new JSONObject().put("url", "http://h/a")));
            assertEquals("stopped STOPPED", state(pc));
            p.state = 2;
            assertEquals("paused PAUSED", state(pc));
            p.playWhenReady = true;
            assertEquals("buffering BUFFERING", state(pc));
            p.state = 3;
            assertEquals("playing PLAYING", state(pc));
            p.playWhenReady = false;
            assertEquals("paused PAUSED", state(pc));
            p.state = 4;
            assertEquals("ended ENDED", state(pc));
            pc.lastError = "x";
            assertEquals("error ERROR", state(pc));
        } catch (Exception e) {
            // Wraps the checked exception that JSONObject.put declares.
            throw new AssertionError(e);
        } finally {
            service.onDestroy();
        }
    }

    static String state(PlaybackController pc) {
        return pc.getPlaybackState() + " " + pc.getStatusString();
    }
}
