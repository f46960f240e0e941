// Stand-in for the media engine's player: keeps the items, index, position, play-when-ready, state
// (1 idle, 2 buffering, 3 ready, 4 ended), error, repeat mode, speed, volume and audio session id it
// is handed, moves state as a player would and tells its listeners; it decodes and loads nothing.
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All work is synchronous: listeners are told inside the call that changed something, and only
 * when a value actually changes.
 */
public final class ExoPlayerWrapper {
    /**
     * Equals Long.MIN_VALUE + 1, far below any position the seek methods allow.
     */
    public static final long TIME_UNSET = -9223372036854775807L;

    /**
     * One reused Window: getWindow overwrites its item, so a caller must read it before the next
     * call.
     */
    public static final class Window {
        public TrackItem mediaItem;
    }

    public static final class Timeline {
        public final List<TrackItem> items;

        /**
         * Wraps the player's own list, not a copy, so later queue changes show through an existing
         * Timeline.
         */
        Timeline(List<TrackItem> items) {
            this.items = items;
        }

        public Window getWindow(int index, Window window, long defaultPositionProjectionUs) {
            window.mediaItem = items.get(index);
            return window;
        }
    }

    /** The error and speed the player reports. */
    public static final class Info {
        public PlayerError playbackError;
        public float speed = 1f;
    }

    public final PlayerBuilder builder;
    /**
     * Copy-on-write lets listeners be added or removed while a notification loop is running.
     */
    public final List<PlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    public final Window window = new Window();
    public final Info playbackInfo = new Info();
    public final List<TrackItem> items = new ArrayList<>();
    /**
     * -1 means no current item; otherwise it points into items.
     */
    public int index = -1;
    public long position;
    public boolean playWhenReady;
    public boolean pauseAtEndOfMediaItems;
    public int state = 1;
    /**
     * 1 repeats the current item, 2 wraps from the last item to the first, and any other value
     * ends playback; see endCurrentItem.
     */
    public int repeatMode;
    public float volume = 1f;
    /**
     * Stays 0 until the first prepare with items; prepare never replaces it once set.
     */
    public int audioSessionId;
    public AudioSettings audioAttributes;
    public boolean handleAudioFocus;
    public TrackMetadata playlistMetadata;
    public boolean released;

    public ExoPlayerWrapper(PlayerBuilder builder) {
        this.builder = builder;
    }

    /**
     * Passes true to Checks.checkState only when called on the main looper's thread.
     */
    public void verifyApplicationThread() {
        Checks.checkState(Looper.myLooper() == Looper.getMainLooper());
    }

    public void setAudioAttributes(AudioSettings attributes, boolean handleAudioFocus) {
        this.audioAttributes = attributes;
        this.handleAudioFocus = handleAudioFocus;
    }

    public Timeline getCurrentTimeline() {
        return new Timeline(items);
    }

    public int getMediaItemCount() {
        return items.size();
    }

    public int getCurrentMediaItemIndex() {
        return index;
    }

    public TrackItem getCurrentMediaItem() {
        return index >= 0 ? items.get(index) : null;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public boolean isPlaying() {
        // Buffering (2) with playWhenReady set still counts as not playing.
        return playWhenReady && state == 3;
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getBufferedPosition() {
        // Same as position: nothing is loaded ahead of it.
        return position;
    }

    /** Live streams have no known duration. */
    public long getDuration() {
        return TIME_UNSET;
    }

    public Info getPlaybackParameters() {
        return playbackInfo;
    }

    public void setPlaybackSpeed(float speed) {
        playbackInfo.speed = speed;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setPauseAtEndOfMediaItems(boolean pause) {
        this.pauseAtEndOfMediaItems = pause;
    }

    public void setPlaylistMetadata(TrackMetadata metadata) {
        this.playlistMetadata = metadata;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        for (PlayerEventListener l : listeners) l.onPlayWhenReadyChanged(playWhenReady);
    }

    public void setMediaItem(TrackItem item) {
        setMediaItems(Collections.singletonList(item));
    }

    public void setMediaItems(List<TrackItem> newItems) {
        items.clear();
        items.addAll(newItems);
        position = 0;
        // Reason 3 always notifies, even when the index stays 0; an empty list moves to -1 and
        // reports a null item.
        moveTo(items.isEmpty() ? -1 : 0, 3);
    }

    public void addMediaItems(List<TrackItem> newItems) {
        items.addAll(newItems);
        // Item 0 becomes current, with reason 3, only when no item was current; otherwise nothing
        // is reported.
        if (index == -1 && !items.isEmpty()) moveTo(0, 3);
    }

    public void replaceMediaItem(int i, TrackItem item) {
        items.set(i, item);
    }

    public void moveMediaItem(int from, int to) {
        final TrackItem current = getCurrentMediaItem();
        // The insert index counts in the shortened list: moving 0 to 2 in [A, B, C] gives [B, C,
        // A].
        items.add(to, items.remove(from));
        // indexOf finds the first equal item, so a duplicate earlier in the queue can take the
        // current slot.
        if (current != null) index = items.indexOf(current);
    }

    public void removeMediaItem(int i) {
        removeMediaItems(i, i + 1);
    }

    /** Removes [from, to); when the current item goes, the next one (or the new last) becomes current. */
    public void removeMediaItems(int from, int to) {
        // An empty range does nothing; a range outside the list throws from subList.
        if (from >= to) return;
        items.subList(from, to).clear();
        if (index >= to) {
            // Items after the range shift left: index 5 with [1, 3) removed becomes 3.
            index -= to - from;
        } else if (index >= from) {
            position = 0;
            // Ended is reported before the transition when the queue empties, unless the player is
            // idle.
            if (items.isEmpty() && state != 1) setState(4);
            // For [A, B, C] at index 1, removing [1, 3) leaves one item, so min(1, 0) makes A at 0
            // current.
            moveTo(items.isEmpty() ? -1 : Math.min(from, items.size() - 1), 3);
        }
    }

    public void clearMediaItems() {
        removeMediaItems(0, items.size());
    }

    public void seekTo(long positionMs) {
        // Stays on the current item and notifies no one; negative targets clamp to 0.
        position = Math.max(0L, positionMs);
    }

    public void seekTo(int mediaItemIndex, long positionMs) {
        if (mediaItemIndex < 0 || mediaItemIndex >= items.size()) throw new IndexOutOfBoundsException("index " + mediaItemIndex);
        position = Math.max(0L, positionMs);
        // Reason 2 notifies only if the index differs, so seeking within the current item is
        // silent.
        moveTo(mediaItemIndex, 2);
    }

    /** With items the player becomes ready (ended without); the first prepare opens an audio session. */
    public void prepare() {
        playbackInfo.playbackError = null;
        if (audioSessionId == 0 && !items.isEmpty()) {
            // The session id is made only once and needs builder.context to reach the audio
            // service.
            audioSessionId = ((AudioManager) builder.context.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId();
            for (PlayerEventListener l : listeners) l.onAudioSessionIdChanged(audioSessionId);
        }
        setState(items.isEmpty() ? 4 : 3);
    }

    public void stop() {
        playbackInfo.playbackError = null;
        // Items, index and position are kept; only the state and the error change.
        setState(1);
    }

    public void release() {
        released = true;
        // stop runs before clearing, so listeners hear any move to idle before they are dropped.
        stop();
        listeners.clear();
    }

    /** The current item played to its end: repeat it, go on to the next (or the first in queue mode), or end. */
    public void endCurrentItem() {
        // Pausing comes first, so listeners see playWhenReady drop before the item transition.
        if (pauseAtEndOfMediaItems) setPlayWhenReady(false);
        position = 0;
        if (repeatMode == 1) {
            moveTo(index, 0);
        } else if (index + 1 < items.size()) {
            moveTo(index + 1, 1);
        } else if (repeatMode == 2 && !items.isEmpty()) {
            moveTo(0, 1);
        } else {
            setState(4);
        }
    }

    /** The engine failed: it keeps the error and goes idle. */
    public void fail(PlayerError error) {
        playbackInfo.playbackError = error;
        // Listeners get the error before the state moves to idle.
        for (PlayerEventListener l : listeners) l.onPlayerError(error);
        setState(1);
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        for (PlayerEventListener l : listeners) l.onPlaybackStateChanged(newState);
    }

    /** Reasons: 0 repeat, 1 auto, 2 seek, 3 playlist changed. */
    private void moveTo(int newIndex, int reason) {
        // Reasons 0 and 3 always notify; reasons 1 and 2 notify only when the index moves.
        final boolean changed = newIndex != index || reason == 0 || reason == 3;
        index = newIndex;
        if (changed) {
            // index is set first, so the item passed is the new current one.
            for (PlayerEventListener l : listeners) l.onMediaItemTransition(getCurrentMediaItem(), reason);
        }
    }
}
