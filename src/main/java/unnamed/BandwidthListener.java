/*
 * Only holds the estimator it was given; it has no methods.
 */
package unnamed;

/** Listens to network type changes for a bandwidth estimator. */
public final class BandwidthListener {
    public final BandwidthEstimator estimator;

    public BandwidthListener(BandwidthEstimator estimator) {
        this.estimator = estimator;
    }
}
