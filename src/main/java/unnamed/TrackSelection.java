/*
 * A contract for a selection over one track group: converting between selection and group indices,
 * reporting the selected track, excluding tracks for a time, sizing the queue and reacting to
 * playback changes.
 */
package unnamed;

import java.util.List;

/** Tracks selected from one group; indices are in the selection's own order. */
public interface TrackSelection {
    TrackGroup getTrackGroup();

    int length();

    TrackOutput getFormat(int index);

    int getIndexInTrackGroup(int index);

    int indexOf(TrackOutput format);

    /**
     * The inverse of getIndexInTrackGroup: it takes a group index and gives the selection index.
     */
    int indexOfTrack(int indexInTrackGroup);

    int getSelectedIndex();

    TrackOutput getSelectedFormat();

    int getSelectedIndexInTrackGroup();

    boolean isExcluded(int index, long nowMs);

    boolean excludeTrack(int index, long durationMs);

    void clearExclusions();

    int evaluateQueueSize(long playbackPositionUs, List queue);

    void enable();

    void disable();

    void onPlaybackSpeed(float speed);

    void onPlayWhenReadyChanged(boolean playWhenReady);
}
