/*
 * Mutable per-controller record of binder, granted commands, tracks and selection; each entry owns
 * its own CommandSequence.
 */
package unnamed;

import android.os.IBinder;

public final class ControllerEntry {
    public IBinder binder;
    public SessionCommandSet sessionCommands;
    public PlayerCommandSet playerCommands;
    public final CommandSequence sequence = new CommandSequence();
    public TrackList tracks;
    public TrackSelection trackSelection;
}
