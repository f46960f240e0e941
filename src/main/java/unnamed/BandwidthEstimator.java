// Stand-in for the bandwidth meter: the estimate, its counters and sample window, initial estimates per network type, the last sample reported.
package unnamed;

import android.content.Context;

import java.time.Clock;
import java.util.Map;

/**
 * Plain state fields; the constructor sets only the context, the estimate map and the reset flag,
 * so every counter starts at zero and lastSample at null.
 */
public final class BandwidthEstimator {
    public final Context context;
    /**
     * Keyed by network type, in bits per second.
     */
    public final Map<Integer, Long> initialBitrateEstimates;
    public final boolean resetOnNetworkChange;
    public final Clock clock = Clock.systemUTC();
    public final PercentileWindow percentileWindow = new PercentileWindow();
    public int networkType;
    public String countryCode;
    public long bitrateEstimate;
    public int streamCount;
    public long sampleStartTimeMs;
    public long sampleBytesTransferred;
    public long totalBytesTransferred;
    public long totalElapsedTimeMs;
    public long[] lastSample;

    public BandwidthEstimator(Context context, Map<Integer, Long> initialBitrateEstimates, boolean resetOnNetworkChange) {
        this.context = context;
        this.initialBitrateEstimates = initialBitrateEstimates;
        this.resetOnNetworkChange = resetOnNetworkChange;
    }

    /** The estimate given for the type, else for type 0 (unknown), else 1 Mbit/s. */
    public long initialBitrateEstimate(int networkType) {
        Long estimate = initialBitrateEstimates.get(networkType);
        // Falls back to type 0: with {0: 500000} and type 4 absent the result is 500000; with an
        // empty map it is 1000000.
        if (estimate == null) estimate = initialBitrateEstimates.get(0);
        return estimate == null ? 1000000L : estimate;
    }

    /** Holds the sample: elapsed ms, bytes, bitrate estimate. */
    public void maybeNotifySample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
        // Each call replaces the last sample; nothing is summed.
        lastSample = new long[] {elapsedMs, bytesTransferred, bitrateEstimate};
    }
}
