/*
 * Shows an alert built through AlertDialogBuilder's params with the given title, message and an OK
 * button, and resolves the page callback with null once the dialog is dismissed.
 */
package unnamed;

import com.jonathanpuckey.radiogarden.MainActivity;

/** Type 7: shows the page's alert with an OK button; the call answers when the alert closes. */
public final class UiTask implements Runnable {
    public final WebBridge bridge;
    public final String title;
    public final String message;
    public final JsCallback callback;
    public final byte type;

    public UiTask(WebBridge bridge, String title, String message, JsCallback callback, byte type) {
        this.bridge = bridge;
        this.title = title;
        this.message = message;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void run() {
        // The bridge's context must be a MainActivity; any other context makes this cast throw.
        final MainActivity activity = (MainActivity) bridge.context;
        final AlertDialogBuilder builder = new AlertDialogBuilder(activity, 0);
        final AlertParams params = builder.params;
        params.title = title;
        params.message = message;
        params.positiveText = activity.getString(android.R.string.ok);
        // Answering on dismiss rather than on the button means the page hears back however the
        // alert closes, by OK or by back.
        params.onDismiss = dialog -> callback.resolve(null);
        builder.create().show();
    }
}
