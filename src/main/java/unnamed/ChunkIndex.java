/*
 * Holds parallel arrays of chunk start times, durations and byte offsets, and answers seek queries
 * by binary search over the start times. The constructor derives the total duration once from the
 * last chunk. getSeekPoints uses getChunkIndex to find the chunk at or before a time, and pairs it
 * with the next chunk when the time falls inside it.
 */
package unnamed;

/** A chunk index: chunk start times and byte offsets, searched for a seek. */
public final class ChunkIndex implements SeekMap {
    public final long[] offsets;
    public final long[] durationsUs;
    public final long[] timesUs;
    private final long durationUs;

    /**
     * The three arrays are read at the same indices, so they must have equal length.
     */
    public ChunkIndex(long[] offsets, long[] durationsUs, long[] timesUs) {
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timesUs = timesUs;
        final int length = timesUs.length;
        // Last start plus last duration; e.g. times {0, 5000} with durations {5000, 3000} give
        // 8000, and no chunks give 0.
        this.durationUs = length > 0 ? timesUs[length - 1] + durationsUs[length - 1] : 0;
    }

    /** The chunk holding timeUs; the first one for an earlier time. */
    public int getChunkIndex(long timeUs) {
        return Util.binarySearchFloor(timesUs, timeUs, true);
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekPointPair getSeekPoints(long timeUs) {
        // With no chunks both ends of the pair are SeekPoint.START.
        if (timesUs.length == 0) return new SeekPointPair(SeekPoint.START, SeekPoint.START);
        final int index = getChunkIndex(timeUs);
        final SeekPoint point = new SeekPoint(timesUs[index], offsets[index]);
        // An exact hit or the last chunk has no later point to pair with, so both ends are the
        // same point.
        if (point.timeUs >= timeUs || index == timesUs.length - 1) return new SeekPointPair(point, point);
        return new SeekPointPair(point, new SeekPoint(timesUs[index + 1], offsets[index + 1]));
    }
}
