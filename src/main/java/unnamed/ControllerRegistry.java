// Stand-in for the media-session framework's connected-controllers manager: holds each controller's entry.
package unnamed;

import android.os.IBinder;

public final class ControllerRegistry {
    /**
     * Keyed by ControllerInfo, which doesn't override equals or hashCode, so a lookup only matches
     * the same instance.
     */
    public final ControllerMap entries = new ControllerMap();

    public boolean contains(ControllerInfo controller) {
        return entries.containsKey(controller);
    }

    /**
     * A second add for the same controller replaces its entry, including a fresh CommandSequence
     * that restarts at zero.
     */
    public void add(IBinder binder, ControllerInfo controller, SessionCommandSet sessionCommands, PlayerCommandSet playerCommands) {
        ControllerEntry entry = new ControllerEntry();
        entry.binder = binder;
        entry.sessionCommands = sessionCommands;
        entry.playerCommands = playerCommands;
        entries.put(controller, entry);
    }

    public CommandSequence sequenceFor(ControllerInfo controller) {
        ControllerEntry entry = (ControllerEntry) entries.get(controller);
        // Null for a controller that was never added, so callers must check for null before
        // numbering calls.
        return entry == null ? null : entry.sequence;
    }

    public void checkThread() {
    }
}
