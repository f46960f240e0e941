/*
 * Builds the single-button alert from the values an AlertDialogBuilder puts on its
 * AlertDialogController. The controller is made in the constructor so the builder can fill it
 * before onCreate; onCreate then sets the controller's layout, binds the title, message, custom
 * container and positive button by id, and hides each part whose value is absent.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jonathanpuckey.radiogarden.R;

/** The alert dialog: title, message, a custom view and one button in the theme's dialog layout. */
public final class AlertDialog extends DialogBase {
    public final AlertDialogController controller;

    public AlertDialog(Context context, int theme) {
        super(context, theme);
        this.controller = new AlertDialogController(getContext(), this, getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AlertDialogController c = this.controller;
        setContentView(c.dialogLayout);
        c.titleView = findViewById(R.id.alertTitle);
        c.messageView = findViewById(R.id.message);
        c.customViewContainer = findViewById(R.id.custom);
        c.buttonPositive = findViewById(R.id.button1);
        // The title shows only when showTitle is set and a title exists; otherwise the view is
        // gone.
        if (c.showTitle && c.title != null) c.titleView.setText(c.title);
        else c.titleView.setVisibility(View.GONE);
        if (c.message != null) c.messageView.setText(c.message);
        else c.messageView.setVisibility(View.GONE);
        if (c.buttonPositiveText != null) {
            c.buttonPositive.setText(c.buttonPositiveText);
            // The click goes to the controller's shared buttonHandler, not straight to a listener.
            c.buttonPositive.setOnClickListener(c.buttonHandler);
        } else {
            c.buttonPositive.setVisibility(View.GONE);
        }
        final View custom = c.customView;
        if (custom == null) {
            c.customViewContainer.setVisibility(View.GONE);
        } else {
            ((FrameLayout) c.customViewContainer).addView(custom, new ViewGroup.LayoutParams(-1, -2));
        }
        // A view that takes text gets the soft keyboard (TaskRunnable 27); else the dialog keeps it away.
        if (custom != null && AlertDialogController.hasTextEditor(custom)) {
            custom.post(new TaskRunnable(custom, (byte) 27));
        } else {
            // Setting FLAG_ALT_FOCUSABLE_IM, with itself as the mask, keeps the input method away
            // from a dialog that has nothing to type into.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }
}
