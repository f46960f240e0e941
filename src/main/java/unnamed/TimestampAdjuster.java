// Stand-in for the media engine's timestamp adjuster: holds its first sample timestamp.
package unnamed;

public final class TimestampAdjuster {
    /**
     * Fixed at construction; the class offers no way to change or reset it.
     */
    public final long firstSampleTimestampUs;

    public TimestampAdjuster(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }
}
