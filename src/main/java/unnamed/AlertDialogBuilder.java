/*
 * Collects dialog values in AlertParams and copies them onto a new AlertDialog's controller in
 * create(); each create() call makes a fresh dialog from the same params.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/** Builds an AlertDialog from its params; create() makes it. */
public final class AlertDialogBuilder {
    public final Context context;
    public final int theme;
    public final AlertParams params = new AlertParams();

    public AlertDialogBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public AlertDialog create() {
        final AlertDialog dialog = new AlertDialog(context, theme);
        final AlertDialogController controller = dialog.controller;
        controller.title = params.title;
        controller.message = params.message;
        controller.customView = params.view;
        controller.buttonPositiveText = params.positiveText;
        if (params.positiveListener != null) {
            // The listener travels inside a Message whose what is BUTTON_POSITIVE, obtained from
            // dialogReference; with no listener no message is set.
            controller.buttonPositiveMessage = controller.dialogReference.obtainMessage(DialogInterface.BUTTON_POSITIVE, params.positiveListener);
        }
        dialog.setCancelable(params.cancelable);
        // Touching outside cancels only a cancelable dialog; a non-cancelable one leaves that
        // setting as it was.
        if (params.cancelable) dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(params.onDismiss);
        return dialog;
    }
}
