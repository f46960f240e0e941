/*
 * Robolectric tests for media code: PGS subtitle decoding through WebBridge's decoder, weighted
 * endpoint picking with time-limited exclusions, track selection order and exclusion, seek point
 * lookup, chunk extractor output binding, and small helpers such as chunk ids, FourCC text and
 * bitmap pool reuse. WebBridge is built with one type byte for decoding and another for picking.
 * The tests reach its state through the generic fields host, helper and context.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.zip.Deflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaParsingTest {
    // palette (20), object split over two segments (21), display (22), end (128): a 2x2 bitmap
    static final byte[] PGS = bytes(
            20, 0, 12, 0, 0, 1, 255, 128, 128, 255, 2, 0, 128, 128, 255,
            21, 0, 14, 0, 1, 0, 0x80, 0, 0, 11, 0, 2, 0, 2, 1, 2, 0,
            21, 0, 8, 0, 1, 0, 0x40, 0, 0, 0x82, 1,
            22, 0, 19, 0, 100, 0, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 25, 0, 10,
            128, 0, 0);

    static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        // Casting each int to a byte lets table entries be written as 0 to 255.
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    static List<CueGroup> decode(byte[] data) {
        List<CueGroup> out = new ArrayList<>();
        // Decodes every frame of the data with default options and collects each cue group handed
        // to the callback.
        new WebBridge((byte) 12).decodeFrames(data, 0, data.length, new ParseOptions(), out::add);
        return out;
    }

    @Test
    public void pgsZlibSegmentsGiveOnePlacedBitmapCue() {
        Deflater deflater = new Deflater();
        deflater.setInput(PGS);
        deflater.finish();
        byte[] zipped = new byte[256];
        // Only as many bytes as deflate wrote are passed in, so the decoder must recognise and
        // inflate the zlib stream itself.
        List<CueGroup> groups = decode(Arrays.copyOf(zipped, deflater.deflate(zipped)));
        assertEquals(1, groups.size());
        assertEquals(1, groups.get(0).cues.size());
        SubtitleCue cue = groups.get(0).cues.get(0);
        int[] pixels = new int[4];
        // Pixels are read row by row into a four-element array with a stride of 2.
        cue.bitmap.getPixels(pixels, 0, 2, 0, 0, 2, 2);
        assertArrayEquals(new int[] {-1, 0xFF000000, -1, -1}, pixels);
        assertEquals(0.25f, cue.position, 0f);
        assertEquals(0.2f, cue.line, 0f);
        assertEquals(0.02f, cue.size, 1e-6f);
        assertEquals(0.04f, cue.bitmapHeight, 1e-6f);
    }

    @Test
    public void pgsWithoutCompleteBitmapOrTruncatedGivesNoCue() {
        byte[] noObject = ByteBuffer.allocate(40).put(PGS, 0, 15).put(PGS, 43, 25).array();
        // Decoding still yields a group, but with no cues when no complete bitmap arrives.
        assertTrue(decode(noObject).get(0).cues.isEmpty());
        // a segment longer than the data left ends the read
        assertTrue(decode(Arrays.copyOf(PGS, 20)).get(0).cues.isEmpty());
    }

    static final EndpointEntry A = new EndpointEntry("a", 1, 1), B = new EndpointEntry("b", 1, 3), C = new EndpointEntry("c", 0, 1),
            D = new EndpointEntry("d", 2, 5);

    static WebBridge picker(int... rolls) {
        WebBridge bridge = new WebBridge((byte) 0);
        bridge.host = new Random() {
            int next;
            // Replays the fixed rolls, one per call. Running out throws, so a test given no rolls
            // proves that no roll was drawn.
            public int nextInt(int bound) { return rolls[next++]; }
        };
        return bridge;
    }

    @Test
    public void pickWeightedTakesBestGroupByWeightAndRemembers() {
        WebBridge bridge = picker(1, 0);
        // Rolls are consumed in order: 1 for the first pick, 0 for the second.
        assertSame(B, bridge.pickWeighted(Arrays.asList(D, A, B)));
        assertSame(B, bridge.pickWeighted(Arrays.asList(B, D, A)));
        // C's second value, 0, beats the 1 of A and B, and a lone entry in the best group is
        // returned without drawing a roll.
        assertSame(C, picker().pickWeighted(Arrays.asList(A, C, B)));
    }

    @Test
    public void pickWeightedSkipsExcludedUntilExpiry() {
        WebBridge bridge = picker();
        long now = SystemClock.elapsedRealtime();
        HashMap priorities = (HashMap) bridge.helper;
        ((HashMap) bridge.context).put("b", now + 1000);
        // helper maps a second value to an expiry time and context maps a name to one. Here B and
        // the group of C are excluded until one second from now.
        priorities.put(0, now + 1000);
        priorities.put(2, now);
        assertSame(A, bridge.pickWeighted(Arrays.asList(B, C, A)));
        // An expiry at or before now counts as passed, so the entry is removed when checked.
        assertFalse(priorities.containsKey(2));
        // With every candidate excluded, the pick is null.
        assertNull(bridge.pickWeighted(Arrays.asList(B, C)));
    }

    static final TrackOutput LOW = new TrackOutput("low", 100), HIGH = new TrackOutput("high", 300), MID = new TrackOutput("mid", 200);
    static final TrackGroup GROUP = new TrackGroup(LOW, HIGH, MID);

    @Test
    public void trackSelectionSortsByBitrateAndMapsIndices() {
        TrackSelection s = new FixedTrackSelection(GROUP, 0, 1, 2);
        assertSame(HIGH, s.getSelectedFormat());
        // Index 0 of the sorted tracks is HIGH, which sits at 1 in the group. indexOf counts in
        // the sorted order, where MID is at 1.
        assertEquals(1, s.getSelectedIndexInTrackGroup());
        assertEquals(1, s.indexOf(MID));
        assertEquals(s, new FixedTrackSelection(GROUP, 2, 1, 0));
        // Equality ignores the order the tracks are listed in but needs the same group object; a
        // new group with the same formats is not equal.
        assertNotEquals(s, new FixedTrackSelection(new TrackGroup(LOW, HIGH, MID), 0, 1, 2));
    }

    @Test
    public void excludeTrackOnlyWhileAnotherStaysAvailable() {
        TrackSelection s = new FixedTrackSelection(GROUP, 0, 1);
        long now = SystemClock.elapsedRealtime();
        assertTrue(s.excludeTrack(0, 1000));
        assertTrue(s.isExcluded(0, now));
        // Excluding track 0 works while track 1 remains; excluding track 1 then fails because it
        // is the last one left.
        assertFalse(s.excludeTrack(1, 1000));
        assertTrue(s.excludeTrack(0, 10));
        // The shorter second exclusion does not cut short the first, so track 0 is still excluded
        // 500 ms on.
        assertTrue(s.isExcluded(0, now + 500));
    }

    static String str(SeekPointPair p) {
        // Formats a pair as "time@position time@position".
        return p.first.timeUs + "@" + p.first.position + " " + p.second.timeUs + "@" + p.second.position;
    }

    @Test
    public void seekPointsInThreeStates() {
        SeekTable table = new SeekTable(new long[] {0, 44100, 88200}, new long[] {0, 1000, 2000});
        SeekPoints flac = new SeekPoints(new StreamInfo(44100, 132300, table), 500, (byte) 1);
        // 1.5 s is sample 66150, whose floor point is sample 44100. That gives 1 s at 1000 + 500 =
        // 1500, and the next point is 2 s at 2500.
        assertEquals("1000000@1500 2000000@2500", str(flac.getSeekPoints(1500000)));
        // An exact hit, or a time past the last point, returns one point twice.
        assertEquals("1000000@1500 1000000@1500", str(flac.getSeekPoints(1000000)));
        assertEquals("2000000@2500 2000000@2500", str(flac.getSeekPoints(9000000)));
        table = new SeekTable(new long[] {44100}, new long[] {7});
        // A time before the only table point pairs the start 0@0 with that point, 1 s at 7.
        assertEquals("0@0 1000000@7", str(new SeekPoints(new StreamInfo(44100, 132300, table), 0, (byte) 1).getSeekPoints(9)));

        // This two-number form answers with the shared start point whatever time is asked.
        assertSame(SeekPoint.START, new SeekPoints(7, 0).getSeekPoints(99).first);

        SeekPoints late = new SeekPoints(0, 50), early = new SeekPoints(0, 20), tie = new SeekPoints(0, 20);
        SeekPoints composite = new SeekPoints(new CompositeSeekMap(late, early, tie), 9, (byte) 0);
        // The composite answers with the points of the map whose second argument is smallest;
        // early beats tie, its equal, by coming first.
        assertSame(early.getSeekPoints(0), composite.getSeekPoints(5));
    }

    static class Ext implements Extractor {
        final List<String> calls = new ArrayList<>();

        public void seek(long position, long timeUs) { calls.add("seek " + position + " " + timeUs); }
        /**
         * Records each extractor call as text so the tests can check the order of init and seek.
         */
        public void init(ExtractorSink output) { calls.add("init"); }
    }

    @Test
    public void chunkOutputBindsTracksAndGivesChunkIndex() {
        Ext ext = new Ext();
        TrackOutput manifest = new TrackOutput("m", 1);
        ChunkExtractorOutput out = new ChunkExtractorOutput(ext, 2, manifest);
        List<List<TrackOutput>> made = new ArrayList<>();
        TrackSinkProvider provider = type -> { List<TrackOutput> t = new ArrayList<>(); made.add(t); return t::add; };
        // A first init with no start time only initializes the extractor.
        out.init(provider, ExoPlayerWrapper.TIME_UNSET, 100);
        assertEquals(Arrays.asList("init"), ext.calls);
        out.track(5, 2).format(HIGH);
        out.track(3, 1).format(LOW);
        // Only the track whose type matches the 2 given at construction gets the manifest format.
        assertSame(manifest, ((TrackBinding) out.track(5, 2)).manifestFormat);
        assertNull(((TrackBinding) out.track(3, 1)).manifestFormat);
        out.endTracks();
        assertArrayEquals(new TrackOutput[] {LOW, HIGH}, out.trackOutputs);
        // Once tracks have ended, asking for a new track id throws.
        assertThrows(IllegalStateException.class, () -> out.track(9, 1));

        out.init(provider, 40, 200);
        assertEquals("seek 0 40", ext.calls.get(1));
        // Init again with a time seeks instead of initializing. Each track is rebound to a new
        // sink from the provider and its known format is replayed, and the new duration reaches
        // the binding.
        assertEquals(Arrays.asList(LOW), made.get(2));
        assertEquals(200, ((TrackBinding) out.track(3, 1)).durationUs);
        out.init(null, ExoPlayerWrapper.TIME_UNSET, 0);
        assertEquals("seek 0 0", ext.calls.get(2));
        out.track(3, 1).format(MID);
        // With a null provider, formats no longer reach any sink.
        assertEquals(1, made.get(2).size());
        new ChunkExtractorOutput(ext, 2, null).init(null, 7, 0);
        // A fresh output given a start time both initializes and seeks, so the calls are init and
        // then seek 0 7.
        assertEquals("seek 0 7", ext.calls.get(4));
        ChunkIndex index = new ChunkIndex(new long[] {0, 100, 250}, new long[] {10, 10, 10}, new long[] {0, 10, 20});
        out.seekMap(index);
        assertSame(index, out.getChunkIndex());
        out.seekMap(new ChunkIndexSeekMap(index));
        // A seek map that is a chunk index, or that wraps one, yields that index.
        assertSame(index, out.getChunkIndex());
        out.seekMap(new SeekPoints(1));
        // Any other seek map clears the index.
        assertNull(out.getChunkIndex());
    }

    @Test
    public void chunksAndSmallMediaTypes() throws Exception {
        ByteArrayInputStream bytes = new ByteArrayInputStream(new byte[10]);
        DataSource source = new DataSource() {
            public long open(DataSpec spec) { return 10; }
            public int read(byte[] b, int off, int len) { return bytes.read(b, off, len); }
            public void close() { }
        };
        MediaChunkBase chunk = new MediaChunkBase(source, new DataSpec(Uri.EMPTY), 1, null, 0, null, 0, 1, null) { };
        // Each new chunk's id is one higher than the one built before it.
        assertEquals(chunk.chunkId + 1, new MediaChunkBase(source, null, 1, null, 0, null, 0, 1, null) { }.chunkId);

        FourCcFlags code = new FourCcFlags(0x41424344) { };
        code.addFlags(0x10000000);
        // addFlags changes the code's value itself, and toString shows the changed code.
        assertEquals("QBCD", code.toString());
        BitmapPool pool = new BitmapPool();
        BitmapPoolEntry entry = new BitmapPoolEntry(pool);
        entry.timeUs = 5;
        entry.release();
        assertSame(entry, pool.available.peek());
        // Release puts the entry back in the pool's available queue and resets its time to 0.
        assertEquals(0, entry.timeUs);
    }
}
