/*
 * Holds FLAC stream figures and derives the duration in microseconds from the sample count and
 * rate.
 */
package unnamed;

/** The FLAC stream info a seek needs: sample rate, total samples and the seek table, if any. */
public final class StreamInfo {
    public final int sampleRate;
    public final long totalSamples;
    public final SeekTable seekTable;

    public StreamInfo(int sampleRate, long totalSamples, SeekTable seekTable) {
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
        this.seekTable = seekTable;
    }

    /** TIME_UNSET when the total is unknown (0). */
    public long getDurationUs() {
        // Multiplies before dividing to keep precision: 441000 samples at 44100 Hz gives
        // 441000000000 / 44100 = 10000000 µs; a zero rate with a nonzero total throws
        // ArithmeticException.
        return totalSamples == 0 ? ExoPlayerWrapper.TIME_UNSET : totalSamples * 1000000L / sampleRate;
    }
}
