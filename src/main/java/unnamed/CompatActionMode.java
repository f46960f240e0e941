/*
 * Declares the contract of an action mode as abstract methods only: paired setters and getters for
 * its text and custom view, plus access to its menu and inflater. It holds no state, so every
 * behaviour, including what invalidate and finish do, comes from the subclass.
 */
package unnamed;

import android.view.MenuInflater;
import android.view.View;

/** An action mode of the app's own; ActionModeWrapper shows it to platform callbacks. */
public abstract class CompatActionMode {
    public abstract void setTitle(CharSequence title);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setCustomView(View view);

    public abstract void invalidate();

    public abstract void finish();

    public abstract CompatMenu getMenu();

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();

    public abstract View getCustomView();

    public abstract MenuInflater getMenuInflater();
}
