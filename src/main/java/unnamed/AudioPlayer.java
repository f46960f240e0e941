// Stand-in for the audio player: its context, audio session id state and internal player.
package unnamed;

import android.content.Context;

/**
 * Only holds what the constructor is given; it has no behavior of its own.
 */
public final class AudioPlayer {
    public final Context context;
    public final ThreadBoundValue audioSessionState;
    public final PlayerImpl internalPlayer;

    public AudioPlayer(Context context, ThreadBoundValue audioSessionState, PlayerImpl internalPlayer) {
        this.context = context;
        this.audioSessionState = audioSessionState;
        this.internalPlayer = internalPlayer;
    }
}
