/*
 * onBackPressed only posts work to EventDispatcher.mainHandler. The real Dialog back handling runs
 * when performDeferred is invoked, and it goes through a private method because a static method
 * can't call super. getDelegate returns the dialog itself, so window feature requests go straight
 * to it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

/** The base of the app's dialogs: a back press is handled after the current message (TaskRunnable 7). */
public class DialogBase extends Dialog {
    public DialogBase(Context context, int theme) {
        super(context, theme);
    }

    /** Where window features are requested; the dialog itself. */
    public Dialog getDelegate() {
        return this;
    }

    @Override
    public void onBackPressed() {
        EventDispatcher.mainHandler.post(new TaskRunnable(this, (byte) 7));
    }

    /** The deferred back press: cancels the dialog when it is cancelable. */
    public static void performDeferred(DialogBase dialog) {
        dialog.backPressed();
    }

    private void backPressed() {
        super.onBackPressed();
    }
}
