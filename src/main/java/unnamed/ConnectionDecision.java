/*
 * Immutable answer to a connection attempt: whether it was accepted, plus the session and player
 * commands, layout lists and extras that come with it. All fields are set once by the constructor
 * and held by reference.
 */
package unnamed;

import android.os.Bundle;

/** A session's answer to a connecting controller. */
public final class ConnectionDecision {
    public final boolean accepted;
    public final SessionCommandSet sessionCommands;
    public final PlayerCommandSet playerCommands;
    public final FrozenList customLayout;
    public final FrozenList buttonPreferences;
    public final Bundle extras;

    public ConnectionDecision(boolean accepted, SessionCommandSet sessionCommands, PlayerCommandSet playerCommands, FrozenList customLayout, FrozenList buttonPreferences, Bundle extras) {
        this.accepted = accepted;
        this.sessionCommands = sessionCommands;
        this.playerCommands = playerCommands;
        this.customLayout = customLayout;
        this.buttonPreferences = buttonPreferences;
        this.extras = extras;
    }
}
