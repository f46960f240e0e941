// Stand-in for the media-session framework's session stub: its pending and connected controllers.
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

public final class SessionStub {
    /**
     * A copy-on-write set, so it can be iterated while controllers are added or removed without a
     * ConcurrentModificationException.
     */
    public final CopyOnWriteArraySet pendingControllers = new CopyOnWriteArraySet();
    public final ControllerRegistry controllerRegistry = new ControllerRegistry();

    /**
     * Returns the given state unchanged; applyCommands does the same, so neither alters the state
     * passed through.
     */
    public PlayerState preparePlayerState(PlayerState state) {
        return state;
    }

    public PlayerState applyCommands(PlayerState state) {
        return state;
    }
}
