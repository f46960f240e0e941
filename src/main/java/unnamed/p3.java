package unnamed;

import android.content.DialogInterface;
import android.view.View;

/** What a t3 builder gathers for its dialog. */
public final class p3 {
    public CharSequence title;
    public String message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnDismissListener onDismiss;
    /** Cancelable. */
    public boolean i = true;
    /** The custom view. */
    public View n;
}
