/*
 * Sorts track outputs by descending bitrate.
 */
package unnamed;

import java.util.Comparator;

/** Kind 1 orders formats by bitrate, highest first. */
public final class FormatComparator implements Comparator<TrackOutput> {
    public final byte kind;

    public FormatComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(TrackOutput a, TrackOutput b) {
        // Comparing b to a reverses the order, so 320 comes before 128; kind is not read.
        return Integer.compare(b.bitrate, a.bitrate);
    }
}
