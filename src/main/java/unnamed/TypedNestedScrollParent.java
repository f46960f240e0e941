/*
 * One callback reporting consumed and unconsumed scroll on each axis, plus the input type.
 */
package unnamed;

import android.view.View;

/** A nested-scroll parent told the input type. */
public interface TypedNestedScrollParent {
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);
}
