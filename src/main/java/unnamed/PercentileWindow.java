// Stand-in for the sliding percentile window of bandwidth samples: the samples and its bookkeeping.
package unnamed;

import java.util.ArrayList;

/**
 * samples starts empty, sortOrder starts at -1 and the two counters start at zero; callers update
 * all of them directly.
 */
public final class PercentileWindow {
    public final ArrayList<Object> samples = new ArrayList<>();
    public int sortOrder = -1;
    public int nextSampleIndex;
    public int totalWeight;
}
