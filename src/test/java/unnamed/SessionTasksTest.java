/*
 * Robolectric tests that check which method each byte opcode of the task classes reaches. Most
 * targets are dynamic proxies from rec, which log every call into calls, so expected behaviour is
 * written as an ordered string of method names and arguments. The other targets are bare objects
 * whose public fields are read back after running.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTasksTest {
    /**
     * A fresh list for each test, since JUnit makes a new instance per method. Every proxy built
     * in one test appends here, so list order is call order across all proxies.
     */
    final List<String> calls = new ArrayList<>();

    <T> T rec(Class<T> c) {
        // The handler returns null for every method, so rec suits only interfaces whose methods
        // return void or an object; a primitive return would throw NullPointerException on
        // unboxing. With one argument 1, setMode logs "setMode[1]". A no-argument call logs just
        // its name, because the args array is null.
        return c.cast(Proxy.newProxyInstance(c.getClassLoader(), new Class[] {c}, (p, m, a) -> {
            calls.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
            return null;
        }));
    }

    static void run(Object target, int type) {
        new TaskRunnable(target, (byte) type).run();
    }

    @Test
    public void dispatcherDrivesPlaylistAudioAndCallbacks() throws Exception {
        Playlist p = rec(Playlist.class);
        // The expected list pairs these opcodes in order with Playlist calls, so 13 must reach
        // pauseAll and 0 must reach clearCache.
        for (int op : new int[] {13, 14, 15, 17, 18, 19, 20, 22, 23, 24, 0}) new ActionDispatcher((byte) op).accept(p);
        new ActionDispatcher((byte) 26).accept(p, null, List.of(1));
        AudioOutput out = rec(AudioOutput.class);
        new ActionDispatcher((byte) 2).configure(out);
        new ActionDispatcher((byte) 3).configure(out);
        new ActionDispatcher((byte) 0).consume(out, null);
        assertEquals("[pauseAll, resumeAll, stopAll, skipNext, skipPrevious, shuffle, repeatOne, close, flush, reset, clearCache, setItems[[1]], setMode[1], setVolume[0.0]]", calls.subList(0, 14).toString());
        // Only the prefix is checked, because the argument's toString is not fixed.
        assertTrue(calls.get(14).startsWith("setCallback"));
        int[] got = {-1};
        new ActionDispatcher((byte) 8).handle(i -> got[0] = i, 5);
        new ActionDispatcher((byte) 7).handle(i -> got[0] += i, 5);
        // got starts at -1; the op 8 handler overwrites it and the op 7 handler adds to it. Only
        // the combined result 4 is checked, not either value alone.
        assertEquals(4, got[0]);
        ActionDispatcher d = new ActionDispatcher((byte) 0);
        assertEquals(1, d.rankCodec(new CodecInfo("OMX.google.aac")));
        assertEquals(0, d.rankCodec(new CodecInfo("OMX.MTK.AUDIO.DECODER.RAW")));
    }

    @Test
    public void dispatcherResolvesAndSendsSessionEvents() throws Exception {
        Resolver r = new Resolver();
        ClientInfo ci = new ClientInfo() {};
        r.results.put(ci, "x");
        assertEquals("x", new ActionDispatcher(true, new Settings(), null).resolve(r, ci, 0));
        r.pending = new ResultHolder();
        // With a pending holder set, resolve yields a Future completed with error code -6.
        Future f = (Future) new ActionDispatcher("t", new Config()).resolve(r, ci, 0);
        assertEquals(-6, ((ErrorCode) f.get()).code);
        assertThrows(ClassCastException.class, () -> new ActionDispatcher((byte) 11).resolve(r, ci, 0));
        Session s = new Session();
        s.ready = true;
        s.core = new SessionCore();
        s.core.handler = new Handler(Looper.getMainLooper());
        s.core.callbacks = new Object();
        new ActionDispatcher((byte) 4).onEvent(s);
        new ActionDispatcher((byte) 5).onEvent(s);
        assertEquals(19, ((OpcodeCallback) s.dispatcher.posted.get(0)).opcode);
        new ActionDispatcher((byte) 6).onEvent(s);
        // Op 6 posts through the main-looper handler, so applied stays 0 until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, s.core.applied);
        assertThrows(ClassCastException.class, () -> new ActionDispatcher(s).onEvent(s));
    }

    @Test
    public void switchedDelegateRunsEachKind() throws Exception {
        SessionPlayer sp = new SessionPlayer();
        sp.player = new PlayerController();
        sp.position = 9;
        new SwitchedDelegate((byte) 3).accept(sp);
        assertTrue(sp.playing);
        new SwitchedDelegate((byte) 5).accept(sp);
        // Op 5 resets position from 9 to 0 and refreshes the player exactly once.
        assertEquals(0, sp.position);
        assertEquals(1, sp.player.refreshes);
        SwitchedDelegate d = new SwitchedDelegate(new SelectionSource());
        // Only the first argument differs between these two calls, so it alone turns the result
        // from true to false.
        assertTrue(d.evaluate(2, 77, 76, 76, 0));
        assertFalse(d.evaluate(0, 77, 76, 76, 0));
        assertTrue(new SwitchedDelegate((byte) 10).createExtractors()[0] instanceof ParsingExtractor);
        assertTrue(new SwitchedDelegate((byte) 11).createExtractors()[0] instanceof StreamExtractor);
        assertTrue(new SwitchedDelegate((byte) 13).createExtractors()[0] instanceof ContainerExtractor);
        assertTrue(new SwitchedDelegate((byte) 17).createExtractors()[0] instanceof TransportStreamExtractor);
        SessionImpl impl = new SessionImpl();
        Metadata m = new Metadata();
        // The Future completes with code -6 and m is recorded as the impl's last call. Opcode 2
        // fails with ClassCastException instead.
        assertEquals(-6, ((SessionResult) ((Future) d.run(impl, m, 0)).get()).code);
        assertSame(m, impl.lastCall);
        assertThrows(ClassCastException.class, () -> new SwitchedDelegate((byte) 2).run(impl, m, 0));
    }

    @Test
    public void smallCallbacksForwardTheirCalls() {
        TaskArgs args = new TaskArgs();
        TaskHandler h = rec(TaskHandler.class);
        DispatchTask t = new DispatchTask(args, h, (byte) 0);
        args.first = "a";
        // args.first is set after t is built, yet the log shows "a", so DispatchTask reads args
        // when it runs, not when it is constructed.
        t.run();
        new DispatchTask(args, h, (byte) 1).run();
        assertEquals("[handlePrimary[a, null], handleSecondary[a, null]]", calls.toString());
        Session s = new Session();
        SessionEntry e1 = new SessionEntry();
        s.queue.items.addAll(List.of(e1, new SessionEntry()));
        s.currentItem = e1;
        new PendingActionRunnable(s, (byte) 1).run();
        new PendingActionRunnable(s, (byte) 1).run();
        // The second op 1 run leaves the size at 1, so op 1 removed only the current item e1 and
        // then nothing more. Op 0 then empties the queue.
        assertEquals(1, s.queue.items.size());
        new PendingActionRunnable(s, (byte) 0).run();
        assertTrue(s.queue.items.isEmpty());
        CallbackOwner co = new CallbackOwner();
        new FixedStateCallback(co).onResult(null, null);
        assertEquals(22, co.host.controller.code);
        Owner o = new Owner();
        new ForwardingListener(o).onValueChanged(3, 0.5f);
        assertEquals(3, o.index);
    }

    public static class Recreated extends Activity {
        int recreates;

        @Override
        public void recreate() {
            recreates++;
        }
    }

    @Test
    public void activityIsRecreatedUnlessFinishing() {
        Recreated a = Robolectric.buildActivity(Recreated.class).setup().get();
        run(a, 0);
        a.finish();
        // After finish the task must skip recreate, so the count stays at the 1 from the first
        // run.
        run(a, 0);
        assertEquals(1, a.recreates);
    }

    @Test
    public void deferredTasksRunTheirTarget() {
        run(rec(PendingAction.class), 3);
        run(rec(PendingRelease.class), 5);
        run(rec(Completer.class), 11);
        SessionHolder holder = new SessionHolder();
        holder.connection = rec(SessionHolder.Connection.class);
        run(holder, 13);
        assertEquals("[execute, release, complete[null], disconnect]", calls.toString());
        PlayerController pc = new PlayerController();
        run(pc, 18);
        assertEquals(1, pc.refreshes);
        PendingCounter c = new PendingCounter();
        run(c, 23);
        assertEquals(-1, c.count);
        DeferredStateUpdate u = new DeferredStateUpdate();
        u.settings = new Settings();
        u.session = new SessionPlayer();
        u.session.player = pc;
        run(u, 2);
        assertEquals(1, pc.state);
        u.settings.enabled = true;
        run(u, 2);
        // With settings disabled the update sets player state 1; once enabled it sets 3.
        assertEquals(3, pc.state);
    }

    @Test
    public void onceOnlyTasksRunOnce() {
        int[] n = {0};
        RunnableSlot slot = new RunnableSlot();
        slot.pending = () -> n[0]++;
        run(slot, 6);
        run(slot, 6);
        // The second run finds nothing pending, so the counter moves only once.
        assertEquals(1, n[0]);
        RegistrationOwner owner = new RegistrationOwner();
        Registration reg = new Registration(owner, "k", key -> n[0]++);
        run(reg, 10);
        run(reg, 10);
        // Both runs call the callback (n goes from 1 to 2), and the owner's registrations end
        // empty.
        assertEquals(2, n[0]);
        assertTrue(owner.registrations.isEmpty());
        ListenerRegistry lr = new ListenerRegistry();
        ListenerHolder lh = new ListenerHolder();
        lh.listener = () -> n[0]++;
        lr.listeners.add(lh);
        run(lr, 4);
        assertEquals(3, n[0]);
        lr.thread = new Thread();
        run(lr, 4);
        // Once lr.thread is set to a new Thread object, the listener is skipped and n stays 3.
        assertEquals(3, n[0]);
    }

    @Test
    public void stopFollowsPauseOnly() {
        AppLifecycleOwner o = new AppLifecycleOwner();
        o.resumedCount = 1;
        o.pauseSent = false;
        run(o, 24);
        assertTrue(o.registry.events.isEmpty());
        o.resumedCount = 0;
        o.startedCount = 1;
        // With nothing resumed but one started, only ON_PAUSE is sent.
        run(o, 24);
        assertEquals(List.of(LifecycleEvent.ON_PAUSE), o.registry.events);
        o.startedCount = 0;
        // With neither resumed nor started, this run sends ON_PAUSE again and then ON_STOP.
        run(o, 24);
        assertEquals(List.of(LifecycleEvent.ON_PAUSE, LifecycleEvent.ON_PAUSE, LifecycleEvent.ON_STOP), o.registry.events);
    }
}
