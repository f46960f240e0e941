/*
 * Holds a non-empty subset of one track group's formats in a fixed sorted order and lets callers
 * exclude entries for a time. Subclasses pick the current entry through getSelectedIndex. The
 * constructor sorts the formats with trackComparator and then looks up each one's index in the
 * group, so formats[i] and supportedTypes[i] describe the same track. Exclusion deadlines in
 * blacklistUntil are compared with SystemClock.elapsedRealtime. Equality depends on the group and
 * the sorted index array.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public abstract class BaseTrackSelection implements TrackSelection {
    /**
     * Caches the hash after the first computation; a computed hash of 0 is recomputed on every
     * call.
     */
    public int hashCodeCache;
    public final TrackGroup trackGroup;
    public final int length;
    public final TrackOutput[] formats;
    public final int[] supportedTypes;
    public final long[] blacklistUntil;

    @Override
    public final boolean isExcluded(int i, long nowMs) {
        // Entry i stays excluded while its deadline is later than nowMs; a deadline cleared to 0
        // is never later than a non-negative clock.
        return blacklistUntil[i] > nowMs;
    }

    @Override
    public final TrackOutput getFormat(int i) {
        return formats[i];
    }

    @Override
    public final int getIndexInTrackGroup(int i) {
        return supportedTypes[i];
    }

    @Override
    public int evaluateQueueSize(long playbackPositionUs, List list) {
        return list.size();
    }

    @Override
    public final int indexOf(TrackOutput format) {
        for (int i = 0; i < length; i++) {
            // Matches by reference, so an equal but distinct format object gives -1.
            if (formats[i] == format) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final boolean excludeTrack(int i, long durationMs) {
        long nowMs = SystemClock.elapsedRealtime();
        // Example: with two entries where entry 1 is already excluded, asking to exclude entry 0
        // finds no other available entry and returns false, so at least one entry stays usable.
        boolean canExclude = isExcluded(i, nowMs);
        // Only exclude when the track is already excluded or another track stays available.
        for (int other = 0; other < length && !canExclude; other++) {
            canExclude = other != i && !isExcluded(other, nowMs);
        }
        if (!canExclude) {
            return false;
        }
        // Math.max keeps an existing longer exclusion, so a shorter duration never shortens it.
        blacklistUntil[i] = Math.max(blacklistUntil[i], Util.addWithOverflowDefault(nowMs, durationMs));
        return true;
    }

    @Override
    public final int indexOfTrack(int i) {
        for (int index = 0; index < length; index++) {
            if (supportedTypes[index] == i) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCodeCache;
        if (i != 0) {
            return i;
        }
        return this.hashCodeCache = Arrays.hashCode(this.supportedTypes) + (System.identityHashCode(this.trackGroup) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            BaseTrackSelection baseTrackSelection = (BaseTrackSelection) obj;
            return this.trackGroup.equals(baseTrackSelection.trackGroup) && Arrays.equals(this.supportedTypes, baseTrackSelection.supportedTypes);
        }
        return false;
    }

    @Override
    public final TrackGroup getTrackGroup() {
        return this.trackGroup;
    }

    @Override
    public final int length() {
        return this.supportedTypes.length;
    }

    @Override
    public final TrackOutput getSelectedFormat() {
        return formats[getSelectedIndex()];
    }

    @Override
    public final int getSelectedIndexInTrackGroup() {
        return supportedTypes[getSelectedIndex()];
    }

    @Override
    public final void clearExclusions() {
        // Resetting every deadline to 0 makes all entries available again.
        Arrays.fill(this.blacklistUntil, 0);
    }

    @Override
    public void enable() {}

    @Override
    public void onPlaybackSpeed(float speed) {}

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady) {}

    @Override
    public void disable() {}

    public BaseTrackSelection(int type, TrackGroup group, int[] tracks) {
        int trackCount = tracks.length;
        // At least one track index is required, and each index must be valid in group.formats.
        Checks.checkArgument(trackCount > 0);
        Objects.requireNonNull(group);
        this.trackGroup = group;
        int length = tracks.length;
        this.length = length;
        this.formats = new TrackOutput[length];
        for (int index = 0; index < tracks.length; index++) {
            this.formats[index] = group.formats[tracks[index]];
        }
        // Sorting reorders the selection, so positions no longer follow the order of the tracks
        // argument.
        Arrays.sort(this.formats, trackComparator);
        this.supportedTypes = new int[this.length];
        for (int index = 0; index < this.length; index++) {
            // Looked up after sorting so each position maps back to the group index of the format
            // now stored there.
            this.supportedTypes[index] = group.indexOf(this.formats[index]);
        }
        blacklistUntil = new long[length];
    }

    static {
        trackComparator = new FormatComparator((byte) 1);
    }

    public static final FormatComparator trackComparator;
}
