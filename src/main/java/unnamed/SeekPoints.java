/*
 * Answers seek queries in one of three ways chosen by state. State 0 asks every seek map in a
 * CompositeSeekMap delegate. State 1 looks points up in a StreamInfo delegate's seek table. Any
 * other state returns a fixed SeekPointPair delegate and reports not seekable. timeOffsetUs serves
 * as the duration in states other than 1, and in state 1 it is added to every seek table offset as
 * a position.
 */
package unnamed;

import java.util.Objects;

public class SeekPoints implements SeekMap {
    public final Object delegate;
    public final long timeOffsetUs;
    public byte state;

    @Override
    public final long getDurationUs() {
        // Only state 1 asks the delegate; every other state returns timeOffsetUs.
        switch (state) {
            case 0:
                return this.timeOffsetUs;
            case 1:
                return ((StreamInfo) delegate).getDurationUs();
            default:
                return this.timeOffsetUs;
            }
    }

    @Override
    public final boolean isSeekable() {
        switch (state) {
            case 0:
                return true;
            case 1:
                return true;
            default:
                return false;
            }
    }

    @Override
    public final SeekPointPair getSeekPoints(long timeUs) {
        byte currentState = state;
        Object obj = delegate;
        switch (currentState) {
            case 0:
                CompositeSeekMap compositeSeekMap = (CompositeSeekMap) obj;
                SeekPointPair seekPoints = compositeSeekMap.sources[0].getSeekPoints(timeUs);
                // Keep the candidate whose first point lies earliest.
                for (int i = 1; i < compositeSeekMap.sources.length; i++) {
                    SeekPointPair candidate = compositeSeekMap.sources[i].getSeekPoints(timeUs);
                    // The comparison is strict, so on equal positions the earlier source's pair is
                    // kept.
                    if (candidate.first.position < seekPoints.first.position) {
                        seekPoints = candidate;
                    }
                }
                return seekPoints;
            case 1:
                StreamInfo streamInfo = (StreamInfo) obj;
                Objects.requireNonNull(streamInfo.seekTable);
                SeekTable seekTable = streamInfo.seekTable;
                long[] sampleNumbers = seekTable.sampleNumbers;
                long[] offsets = seekTable.offsets;
                // Example: sampleRate 44100 and timeUs 1,500,000 give sample 66150, which is then
                // clamped into 0..totalSamples - 1.
                long targetSample = (streamInfo.sampleRate * timeUs) / 1000000;
                long clampedSample = Util.constrain(targetSample, 0, streamInfo.totalSamples - 1);
                int index = Util.binarySearchFloor(sampleNumbers, clampedSample, false);
                long sampleNumber = 0;
                long offset = 0;
                // An index of -1 falls back to sample 0 at offset 0, and the next point is then
                // table entry 0.
                if (index != -1) {
                    sampleNumber = sampleNumbers[index];
                    offset = offsets[index];
                }
                // Continuing the example, if the floor index holds sample 44100 at offset 1000,
                // this gives 1,000,000 µs at position timeOffsetUs + 1000.
                long seekTimeUs = (sampleNumber * 1000000) / ((long) streamInfo.sampleRate);
                SeekPoint seekPoint = new SeekPoint(seekTimeUs, timeOffsetUs + offset);
                // An exact hit or the last table entry gives a pair of identical points; otherwise
                // the following entry bounds the target from above.
                if (seekTimeUs == timeUs || index == sampleNumbers.length - 1) {
                    return new SeekPointPair(seekPoint, seekPoint);
                }
                int nextIndex = index + 1;
                long nextSampleNumber = sampleNumbers[nextIndex];
                long nextOffset = offsets[nextIndex];
                SeekPoint nextSeekPoint = new SeekPoint((nextSampleNumber * 1000000) / ((long) streamInfo.sampleRate), timeOffsetUs + nextOffset);
                return new SeekPointPair(seekPoint, nextSeekPoint);
            default:
                return (SeekPointPair) obj;
            }
    }

    public SeekPoints(long timeOffsetUs) {
        this(timeOffsetUs, 0);
    }

    public SeekPoints(long timeOffsetUs, long position) {
        this.timeOffsetUs = timeOffsetUs;
        // A zero position reuses SeekPoint.START; otherwise the single point sits at time 0 with
        // the given position.
        SeekPoint seekPoint = position == 0 ? SeekPoint.START : new SeekPoint(0, position);
        this.delegate = new SeekPointPair(seekPoint, seekPoint);
        this.state = 2;
    }

    /**
     * The caller's state must match the delegate's type (0 CompositeSeekMap, 1 StreamInfo, others
     * SeekPointPair), or getSeekPoints fails with a ClassCastException.
     */
    public SeekPoints(Object delegate, long timeOffsetUs, byte state) {
        this.state = state;
        this.delegate = delegate;
        this.timeOffsetUs = timeOffsetUs;
    }
}
