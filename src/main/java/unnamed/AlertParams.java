/*
 * Holds the builder's values until create() copies them; cancelable defaults to true and every
 * other field starts null.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

/** What an AlertDialogBuilder gathers for its dialog. */
public final class AlertParams {
    public CharSequence title;
    public String message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnDismissListener onDismiss;
    public boolean cancelable = true;
    /** The custom view. */
    public View view;
}
