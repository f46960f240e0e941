/*
 * A main-looper handler that turns dialog messages into actions. For button codes, the listener
 * carried in obj is called with the held dialog and the same code. For code 1, the dialog carried
 * in obj is dismissed. The dialog field must be set before any button message arrives.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** Runs a dialog's button messages: -1..-3 call the button's listener, 1 dismisses the dialog. */
public final class DialogMessageHandler extends Handler {
    public WeakReference<DialogInterface> dialog;

    public DialogMessageHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case -3:
            case -2:
            case -1:
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog.get(), msg.what);
                break;
            case 1:
                ((DialogInterface) msg.obj).dismiss();
                break;
        }
    }
}
