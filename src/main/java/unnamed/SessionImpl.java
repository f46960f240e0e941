// Stand-in for the media-session framework's session implementation: holds what a connection reads.
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

public class SessionImpl {
    public static final class Legacy {
        public Object delegate;
    }

    public static final class Host {
        public final Legacy legacy = new Legacy();
    }

    public static final class State {
        public Bundle extras = new Bundle();
    }

    public static final class Data {
        public final State state = new State();
    }

    /**
     * Nested holders give the path owner.legacy.delegate to the legacy delegate, which starts
     * null.
     */
    public final Host owner = new Host();
    /**
     * sessionData.state.extras starts as a fresh empty Bundle for each instance, unlike the shared
     * empty lists below.
     */
    public final Data sessionData = new Data();
    public PlayerWrapper player = new PlayerWrapper();
    public PlayerState playerState = new PlayerState();
    public PendingIntent sessionActivity;
    /**
     * The three button lists start as the shared empty frozen list and are replaced, not modified,
     * by callers.
     */
    public FrozenList customLayout = ArrayFrozenList.EMPTY;
    public FrozenList buttonPreferences = ArrayFrozenList.EMPTY;
    public FrozenList commandButtons = ArrayFrozenList.EMPTY;
    /**
     * A new Bundle per instance, so connection extras written on one session do not reach another.
     */
    public Bundle connectionExtras = new Bundle();
    public boolean systemOnly;
    public boolean released;
    public Object listener = new Object();
    /**
     * Only the most recent controller call is kept; each handleControllerCall overwrites it.
     */
    public Metadata lastCall;

    public static boolean isSystemController(ControllerInfo controller) {
        // Calls equals on the constant, so a controller with a null package name simply fails the
        // check instead of throwing.
        return "com.android.systemui".equals(controller.packageName);
    }

    public boolean isReleased() {
        return released;
    }

    public void verifyThread() {
    }

    public void handleControllerCall(Metadata controller) {
        lastCall = controller;
    }
}
