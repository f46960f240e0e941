/*
 * Two parallel arrays: index i pairs sampleNumbers[i] with offsets[i], and their lengths are never
 * checked.
 */
package unnamed;

/** A FLAC seek table: ascending sample numbers and the byte offsets of their frames. */
public final class SeekTable {
    public final long[] sampleNumbers;
    public final long[] offsets;

    public SeekTable(long[] sampleNumbers, long[] offsets) {
        this.sampleNumbers = sampleNumbers;
        this.offsets = offsets;
    }
}
