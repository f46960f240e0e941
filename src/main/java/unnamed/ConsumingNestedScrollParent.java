/*
 * Nested-scroll callback that receives consumed and unconsumed deltas, plus an array for reporting
 * what it used.
 */
package unnamed;

import android.view.View;

/** A nested-scroll parent that reports how much of the scroll it consumed. */
public interface ConsumingNestedScrollParent {
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
