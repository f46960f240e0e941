/*
 * Handles a click on an alert dialog button. The target is cast to AlertDialogController; if the
 * positive button was clicked and it has a stored message, a copy of that message is sent. A
 * dismiss message (what 1) carrying the dialog is then always posted through the dialog's handler.
 */
package unnamed;

import android.os.Message;
import android.view.View;

/** Type 1: an alert button was clicked; its message is sent, then the dialog is dismissed. */
public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final byte type;

    public ClickHandler(Object target, byte type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        final AlertDialogController controller = (AlertDialogController) this.target;
        if (view == controller.buttonPositive && controller.buttonPositiveMessage != null) {
            // Message.obtain copies the stored message, so the original stays reusable for later
            // clicks.
            Message.obtain(controller.buttonPositiveMessage).sendToTarget();
        }
        controller.dialogReference.obtainMessage(1, controller.dialog).sendToTarget();
    }
}
