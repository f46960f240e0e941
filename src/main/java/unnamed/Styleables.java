/*
 * Exposes one styleable attribute array from the app's generated resources, for reading alert
 * dialog attributes.
 */
package unnamed;

import com.jonathanpuckey.radiogarden.R;

public final class Styleables {
    /** android:layout, buttonIconDimen, buttonPanelSideLayout, listItemLayout, listLayout, multiChoiceItemLayout, showTitle, singleChoiceItemLayout. */
    public static final int[] alertDialog = R.styleable.AlertDialog;
}
