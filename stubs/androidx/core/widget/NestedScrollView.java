// Stand-in for androidx.core's NestedScrollView, which no registry here serves: a plain
// FrameLayout; the project's code only holds it and asks its location.
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike androidx's NestedScrollView, this plain FrameLayout never scrolls its child and takes no
 * part in nested scrolling.
 */
public class NestedScrollView extends FrameLayout {
    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
