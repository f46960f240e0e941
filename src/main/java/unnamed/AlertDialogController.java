/*
 * Holds the state an alert dialog is built from: its context, dialog and window, the title,
 * message, icon, button and list data, and the views these are shown in. The constructor reads
 * layout resource ids from the alertDialog styleable under the alertDialogStyle theme attribute.
 * It wraps the dialog in a message handler that refers to it only weakly, and requests a window
 * feature through the dialog's delegate. Two static helpers work on view trees: one searches a
 * tree for a text editor, the other picks which of two views becomes a panel.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.core.widget.NestedScrollView;

import com.jonathanpuckey.radiogarden.R;

import java.lang.ref.WeakReference;

public final class AlertDialogController {
    public ListAdapter adapter;
    public final Context context;
    public final DialogBase dialog;
    public final Window window;
    public CharSequence title;
    public String message;
    public Drawable icon;
    /**
     * The constructor sets this to -1, a value no list position can take.
     */
    public int checkedItem;
    public View customView;
    public final int dialogLayout;
    public final int listLayout;
    public final boolean showTitle;
    public AlertController$RecycleListView listView;
    public Button buttonPositive;
    public CharSequence buttonPositiveText;
    public Message buttonPositiveMessage;
    public Button buttonNegative;
    public Button buttonNeutral;
    public NestedScrollView scrollView;
    public final int listItemLayout;
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public View customViewContainer;
    public final int multiChoiceItemLayout;
    public final DialogMessageHandler dialogReference;
    public boolean dismissed = false;
    public final ClickHandler buttonHandler = new ClickHandler(this, (byte) 1);

    public AlertDialogController(Context context, DialogBase dialog, Window window) {
        this.checkedItem = -1;
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        DialogMessageHandler handler = new DialogMessageHandler();
        // Through the WeakReference the handler does not keep the dialog reachable.
        handler.dialog = new WeakReference<>(dialog);
        this.dialogReference = handler;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, Styleables.alertDialog, R.attr.alertDialogStyle, 0);
        this.dialogLayout = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.getResourceId(2, 0);
        this.listLayout = obtainStyledAttributes.getResourceId(4, 0);
        obtainStyledAttributes.getResourceId(5, 0);
        this.listItemLayout = obtainStyledAttributes.getResourceId(7, 0);
        this.multiChoiceItemLayout = obtainStyledAttributes.getResourceId(3, 0);
        // Defaults to true when the style leaves this attribute unset.
        this.showTitle = obtainStyledAttributes.getBoolean(6, true);
        obtainStyledAttributes.getDimensionPixelSize(1, 0);
        // Recycled only after every read, because a TypedArray must not be read once recycled.
        obtainStyledAttributes.recycle();
        dialog.getDelegate().requestWindowFeature(1);
    }

    /**
     * Searches depth first and returns at the first view whose onCheckIsTextEditor is true. A view
     * that is neither an editor nor a ViewGroup gives false.
     */
    public static boolean hasTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        // The count is decremented before each read, so children are visited from index childCount
        // - 1 down to 0. For three children, indices 2, 1 and 0 are checked in that order, and an
        // empty group yields false.
        while (childCount > 0) {
            childCount--;
            if (hasTextEditor(viewGroup.getChildAt(childCount))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefers the preferred view and detaches fallback from its parent when preferred is given. A
     * ViewStub is inflated and its inflated root is returned. If both are null, null is returned.
     */
    public static ViewGroup resolveViewStub(View preferred, View fallback) {
        if (preferred == null) {
            if (fallback instanceof ViewStub) {
                return (ViewGroup) ((ViewStub) fallback).inflate();
            }
            // A null fallback casts to null, so both views null gives null; a view that is not a
            // ViewGroup makes the cast throw ClassCastException.
            return (ViewGroup) fallback;
        }
        // The fallback is taken out of its parent so only the preferred view stays in the layout.
        if (fallback != null) {
            ViewParent parent = fallback.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(fallback);
            }
        }
        if (preferred instanceof ViewStub) {
            return (ViewGroup) ((ViewStub) preferred).inflate();
        }
        return (ViewGroup) preferred;
    }
}
