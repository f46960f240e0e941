// Stand-in for appcompat's AlertController.RecycleListView, which no registry here serves:
// the alert's list view, a plain ListView.
package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AlertController$RecycleListView extends ListView {
    /**
     * Unlike appcompat's RecycleListView, this constructor reads no no-title or no-buttons padding
     * attributes, and the class has no setHasDecor.
     */
    public AlertController$RecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
