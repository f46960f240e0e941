// Stand-in for the media session's bitmap size limits, one per orientation.
package unnamed;

public final class SizeLimits {
    public final int[] limits;
    /**
     * Stored apart from the array and never checked against limits.length.
     */
    public final int count;

    public SizeLimits(int[] limits, int count) {
        this.limits = limits;
        this.count = count;
    }
}
