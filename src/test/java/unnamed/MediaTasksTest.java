package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Choreographer;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaTasksTest {
    final List<Message> received = new ArrayList<>();
    final Handler recorder = new Handler(Looper.getMainLooper(), msg -> received.add(Message.obtain(msg)));

    static void run(Object target, int type) {
        new TaskRunnable(target, (byte) type).run();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codecFlushCountsDown() {
        CodecCallbackState state = new CodecCallbackState();
        state.pendingFlushCount = 2;
        state.availableBuffers.add(3);
        run(state, 1);
        run(state, 1);
        assertTrue(state.availableBuffers.isEmpty());
        run(state, 1);
        assertNotNull(state.pendingException);
        state.shutDown = true;
        run(state, 1);
        assertEquals(-1, state.pendingFlushCount);
    }

    @Test
    public void analyticsEventsThenReleaseAndRendererReset() {
        PlayerImpl player = new PlayerImpl();
        player.analyticsCollector = new EventCollector();
        new TaskRunnable(player, 0).run();
        run(player.analyticsCollector, 8);
        new TaskRunnable(player, 0).run();
        assertEquals(List.of(1034, 1028), player.analyticsCollector.eventIds);
        RendererState state = new RendererState();
        RendererMonitor monitor = new RendererMonitor(state);
        monitor.elapsedMs = 300000;
        run(monitor, 9);
        assertTrue(state.resetRequested);
        assertEquals(0, monitor.elapsedMs);
    }

    @Test
    public void routeChangeMessageNeedsActiveRoute() {
        OutputMonitor monitor = new OutputMonitor();
        monitor.player = new PlayerImpl();
        monitor.player.playbackHandler = recorder;
        monitor.route = new RouteInfo();
        monitor.config.routingEnabled = true;
        run(monitor, 12);
        monitor.route.active = true;
        run(monitor, 12);
        idle();
        assertEquals(1, received.size());
        assertEquals(10, received.get(0).what);
    }

    @Test
    public void audioSessionIdGoesToBothThreads() {
        HandlerWrapper main = new HandlerWrapper(new Handler(Looper.getMainLooper()));
        ThreadBoundValue value = new ThreadBoundValue(0, main, main);
        PlayerImpl internal = new PlayerImpl();
        internal.handler = new HandlerWrapper(recorder);
        recorder.sendEmptyMessage(1);
        run(new AudioPlayer(RuntimeEnvironment.getApplication(), value, internal), 14);
        int id = (Integer) value.applicationValue;
        assertNotEquals(0, id);
        idle();
        assertEquals(id, value.playbackValue);
        assertEquals(40, received.get(0).what);
        assertEquals(id, received.get(0).arg1);
        assertEquals(1, received.get(1).what);
    }

    @Test
    public void playerMessageMarkedProcessedEvenOnFailure() {
        List<Object> got = new ArrayList<>();
        PlayerMessage message = new PlayerMessage((type, payload) -> got.add(type + ":" + payload), 3, "x");
        new TaskRunnable(null, message).run();
        assertEquals(List.of("3:x"), got);
        assertTrue(message.isProcessed && message.isDelivered);
        PlayerMessage failing = new PlayerMessage((type, payload) -> { throw new PlaybackFailure("no"); }, 1, null);
        RuntimeException e = assertThrows(RuntimeException.class, () -> new TaskRunnable(null, failing).run());
        assertTrue(e.getCause() instanceof PlaybackFailure && failing.isProcessed);
    }

    @Test
    public void bandwidthResetOnNetworkTypeChange() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkCountryIso("se");
        BandwidthEstimator estimator = new BandwidthEstimator(context, Collections.singletonMap(2, 5000000L), false);
        estimator.bitrateEstimate = 7;
        estimator.sampleBytesTransferred = 9;
        estimator.percentileWindow.samples.add(1);
        BandwidthListener listener = new BandwidthListener(estimator);
        NetworkTypeObserver observer = new NetworkTypeObserver(listener);
        observer.networkType = 1;
        run(observer, 22);
        assertEquals(7, estimator.bitrateEstimate);
        observer.networkType = 2;
        run(observer, 22);
        assertEquals(1, estimator.networkType);
        estimator.networkType = 0;
        run(observer, 22);
        assertEquals("SE", estimator.countryCode);
        assertEquals(5000000, estimator.bitrateEstimate);
        assertEquals(9, estimator.lastSample[1]);
        assertTrue(estimator.percentileWindow.samples.isEmpty());
    }

    @Test
    public void vsyncCallbackPostedAgain() {
        VsyncCallback callback = new VsyncCallback(Choreographer.getInstance());
        run(callback, 99);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(callback.frameTimeNanos > 0);
    }

    /** An OpenType font whose 'meta' table holds an 'Emji' FlatBuffer of two emoji. */
    static byte[] font() {
        ByteBuffer f = ByteBuffer.allocate(156);
        f.putInt(0, 0x00010000).putShort(4, (short) 1);
        f.putInt(12, 0x6D657461).putInt(20, 28).putInt(24, 128);
        f.putInt(28, 1).putInt(40, 1).putInt(44, 0x456D6A69).putInt(48, 28).putInt(52, 100);
        ByteBuffer b = ByteBuffer.wrap(f.array(), 56, 100).slice().order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0, 12).putShort(4, (short) 8).putShort(6, (short) 8).putShort(10, (short) 4);
        b.putInt(12, 8).putInt(16, 4).putInt(20, 2).putInt(24, 28).putInt(28, 44);
        b.putShort(32, (short) 18).putShort(34, (short) 12).putShort(36, (short) 4).putShort(48, (short) 8);
        b.putInt(52, 20).putInt(56, 0xE000).putInt(60, 4).putInt(64, 1).putInt(68, 0x1F600);
        b.putInt(72, 40).putInt(76, 0xE001).putInt(80, 4).putInt(84, 3).putInt(88, 0x1F468).putInt(92, 0x200D).putInt(96, 0x1F469);
        return f.array();
    }

    static class Result implements LoaderCallback {
        WebBridge loaded;
        Throwable failed;

        public void onLoaded(WebBridge metadata) { loaded = metadata; }
        public void onFailed(Throwable error) { failed = error; }
    }

    static FontRequestLoader loader(File file, Result result) {
        return new FontRequestLoader(RuntimeEnvironment.getApplication(), file, result);
    }

    @Test
    public void emojiFontLoadsMetadataIntoTrie() throws Exception {
        Result result = new Result();
        FontRequestLoader loader = loader(Files.write(Files.createTempFile(null, null), font()).toFile(), result);
        run(loader, 17);
        WebBridge repo = result.loaded;
        EmojiNode root = (EmojiNode) repo.store;
        assertEquals(0, root.get(0x1F600).data.index);
        assertEquals(1, root.get(0x1F468).get(0x200D).get(0x1F469).data.index);
        assertNull(root.get(0x1F468).data);
        assertEquals("\uE000\u0000\uE001\u0000", new String((char[]) repo.helper));
        assertNull(loader.loaderCallback);
    }

    @Test
    public void emojiFailuresReachOnFailed() throws Exception {
        Result missing = new Result();
        FontRequestLoader loader = loader(new File("/no/font"), missing);
        run(loader, 17);
        assertEquals("fetchFonts result is not OK. (1)", missing.failed.getMessage());
        assertNull(loader.loaderCallback);
    }
}
