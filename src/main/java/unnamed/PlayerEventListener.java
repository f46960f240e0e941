/*
 * Turns player callbacks into controller calls and dispatcher events, keeping no state beyond the
 * controller. The callback signatures cannot declare JSONException, so JSON failures are rethrown
 * as IllegalStateException.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Hands the player's changes to the controller: state and locks, errors, item changes and ends, the audio session. */
public final class PlayerEventListener {
    public final PlaybackController controller;

    public PlayerEventListener(PlaybackController controller) {
        this.controller = controller;
    }

    public void onPlayWhenReadyChanged(boolean playWhenReady) {
        controller.updateLocks();
    }

    public void onPlaybackStateChanged(int state) {
        // Locks are updated before the state is broadcast, and only state 4 also reports an end,
        // with true.
        controller.updateLocks();
        controller.broadcastState();
        if (state == 4) controller.handlePlaybackEnded(true);
    }

    public void onPlayerError(PlayerError error) {
        try {
            controller.onPlayerError(error);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reasons 0 (repeat) and 1 (auto) mean the previous item played to its end. */
    public void onMediaItemTransition(TrackItem item, int reason) {
        try {
            final Object track = controller.getCurrentTrackJson();
            EventDispatcher.emit(track, "playback-track-changed");
            // The same track object goes out twice, once bare and once nested under "track".
            EventDispatcher.emit(new JSONObject().put("track", track), "playback-active-track-changed");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Reasons 0 and 1 pass true and reason 2 passes false; the end is reported only after both
        // events are sent.
        controller.handlePlaybackEnded(reason <= 1);
    }

    public void onAudioSessionIdChanged(int audioSessionId) {
        controller.equalizer.setAudioSessionId(audioSessionId);
    }
}
