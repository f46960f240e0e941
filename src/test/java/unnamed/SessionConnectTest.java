/*
 * Robolectric tests that run the controller-connection path and its helpers through WebBridge and
 * related classes, checking results only through public fields and return values. JUnit builds a
 * new instance for each test method, so stub, info and impl start fresh in every test. connect()
 * wires them together and delivers one ConnectionDecision. Each test then inspects the pending
 * list, the controller registry or the callback's connection bundle.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.service.media.MediaBrowserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SessionConnectTest {
    final SessionStub stub = new SessionStub();
    final ControllerInfo info = new ControllerInfo();
    final SessionImpl impl = new SessionImpl();

    static ControllerCallback cb() {
        return new ControllerCallback(null, (byte) 0);
    }

    /**
     * Installs a controller whose callback factory yields a fresh Binder and puts info on the
     * pending list. It then hands WebBridge a decision with empty session commands and
     * PlayerCommandSet(2). Because stub, info and impl are shared fields, a second call in the
     * same test reuses them, so state such as impl.released carries over.
     */
    ControllerCallback connect(boolean accepted, ControllerCallback cb) {
        ControllerStub s = new ControllerStub();
        s.callback = Binder::new;
        info.callbackHolder = s;
        impl.owner.legacy.delegate = new LegacySessionImpl();
        stub.pendingControllers.add(info);
        new WebBridge(stub, info, impl, cb).onConnect(new ConnectionDecision(accepted, SessionCommandSet.EMPTY, new PlayerCommandSet(2), null, null, null));
        return cb;
    }

    @Test
    public void acceptedControllerIsRegisteredAndSentItsState() {
        impl.playerState.tracks = new TrackList(ArrayFrozenList.EMPTY);
        ControllerCallback cb = connect(true, cb());
        assertFalse(stub.pendingControllers.contains(info));
        ControllerEntry e = (ControllerEntry) stub.controllerRegistry.entries.get(info);
        // assertSame requires the registry entry to hold the very TrackList set on the player
        // state, not a copy.
        assertSame(impl.playerState.tracks, e.tracks);
        assertEquals(1011000300, cb.connection.getInt("libraryVersion"));
        assertFalse(cb.disconnected);
    }

    @Test
    public void trustedLocalControllerGetsEmptyCommandsAsBinder() {
        info.trusted = true;
        // The decision is a refusal carrying PlayerCommandSet(2). Even so, a trusted controller
        // with a LocalControllerCallback is expected to get a binder state holding the shared
        // empty player command set.
        ControllerCallback cb = connect(false, new LocalControllerCallback(null));
        ConnectionStateBinder b = (ConnectionStateBinder) cb.connection.getBinder(ConnectionState.BINDER_KEY);
        assertSame(PlayerCommandSet.EMPTY, b.state.playerCommands);
    }

    @Test
    public void refusedReleasedFailedOrErroredControllerIsDisconnected() {
        // Four failure routes share one stub and impl, so their order matters: a refusal, a
        // callback whose onConnected throws RemoteException, a released session, and then onError.
        // Each must end disconnected.
        assertTrue(connect(false, cb()).disconnected);
        ControllerCallback failing = new ControllerCallback(null, (byte) 0) {
            @Override
            public void onConnected(int seq, Bundle state) throws RemoteException {
                throw new RemoteException();
            }
        };
        assertTrue(connect(true, failing).disconnected);
        impl.released = true;
        assertTrue(connect(true, cb()).disconnected);
        // onError does not go through connect, so info is put back on the pending list by hand.
        // The final assertion shows the error path removes it.
        stub.pendingControllers.add(info);
        ControllerCallback cb = cb();
        new WebBridge(stub, info, impl, cb).onError(new Exception());
        assertTrue(cb.disconnected);
        assertTrue(stub.pendingControllers.isEmpty());
    }

    @Test
    public void legacyCommandRunsOnlyForPermittedController() {
        SessionLegacyStub legacy = new SessionLegacyStub();
        Metadata m = new Metadata();
        ControllerRecord r = new ControllerRecord();
        r.playerCommands = new PlayerCommandSet(7);
        SessionCommand cmd = new SessionCommand();
        r.sessionCommands = new SessionCommandSet();
        r.sessionCommands.commands.add(cmd);
        legacy.controllersManager.records.put(m, r);
        int[] runs = {0};
        ControllerTask next = c -> runs[0]++;
        // Trace of the five calls: code 7 on m runs, and code 8 on m does not. Code 7 for an
        // unknown Metadata has no record and does not run. cmd on m runs. An unregistered session
        // command on m does not run, even with the permitted code 7. That gives a total of 2.
        new LegacyCallbackForwarder(legacy, null, 7, next).run(m);
        new LegacyCallbackForwarder(legacy, null, 8, next).run(m);
        new LegacyCallbackForwarder(legacy, null, 7, next).run(new Metadata());
        new LegacyCallbackForwarder(legacy, cmd, 0, next).run(m);
        new LegacyCallbackForwarder(legacy, new SessionCommand(), 7, next).run(m);
        assertEquals(2, runs[0]);
        // The task throws RemoteException, yet this test method declares no checked exceptions, so
        // run must handle it. Exactly one log line is expected under the MediaSessionLegacyStub
        // tag.
        new LegacyCallbackForwarder(legacy, null, 7, c -> { throw new RemoteException(); }).run(m);
        assertEquals(1, ShadowLog.getLogsForTag("MediaSessionLegacyStub").size());
    }

    @Test
    public void controllerKeysCompareByPidPackageAndUid() {
        ControllerKey a = new ControllerKey(1, "p", 2);
        // RemoteUserInfo takes package, pid and uid, so this builds the same key as pid 1, package
        // "p", uid 2 above. Equal keys must also hash equally.
        ControllerKey b = new ControllerKey(new MediaSessionManager.RemoteUserInfo("p", 1, 2));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new ControllerKey(1, "p", 3));
        assertThrows(IllegalArgumentException.class, () -> new ControllerKey(1, "", 2));
    }

    @Test
    public void browserServiceAnswersOnlyInsideABrowserCall() {
        MediaBrowserHost host = new MediaBrowserHost();
        WebBridge w = new WebBridge(host);
        assertThrows(IllegalStateException.class, w::getCurrentControllerInfo);
        host.currentConnection = new ConnectionRecord();
        host.currentConnection.browserInfo = new BrowserInfo();
        assertSame(host.currentConnection.browserInfo, w.getCurrentControllerInfo());
        w.createService();
        // The helper made by createService must be a MediaBrowserService that returns a binder for
        // the standard browser-service action.
        assertNotNull(((MediaBrowserService) w.helper).onBind(new Intent(MediaBrowserService.SERVICE_INTERFACE)));
    }

    @Test
    public void registrationsQueueOnceAndStartTellsTheListener() {
        WebBridge w = new WebBridge(new RegistrationOwner());
        RegistrationQueue q = (RegistrationQueue) w.helper;
        Registrant r = new Registrant() {};
        w.addPending(r);
        // Adding the same registrant twice leaves one entry, so after the priority registrant the
        // queue holds 2.
        w.addPending(r);
        w.addWithPriority(new PriorityRegistrant() {}, 1);
        assertEquals(2, q.entries.size());
        assertThrows(IllegalArgumentException.class, () -> w.addWithPriority(new PriorityRegistrant() {}, 2));
        boolean[] started = {false};
        w.startSession(r, () -> started[0] = true);
        // state and current.owner change at once, but the listener runs only after the main looper
        // is idled, so it is posted rather than called inline.
        assertEquals(-1, q.state);
        assertSame(w, q.current.owner);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(started[0]);
    }

    @Test
    public void itemsAreCopiedAndValuesChecked() {
        WebBridge w = new WebBridge((byte) 4);
        // An empty list must come back as the shared Collections.emptyList() instance.
        assertSame(Collections.emptyList(), w.copyItems());
        ((ArrayList) w.context).add("a");
        List copy = w.copyItems();
        ((ArrayList) w.context).add("b");
        // The copy taken with one element stays ["a"] after "b" is added, so copyItems returns a
        // snapshot rather than a view.
        assertEquals(List.of("a"), copy);
        assertTrue(w.snapshot().isEmpty());
        ((HashMap) w.helper).put("k", "v");
        assertEquals(List.of("v"), w.snapshot());
        ((HashMap) w.helper).put("n", null);
        assertThrows(NullPointerException.class, w::releaseAll);
    }
}
