/*
 * Callback for a compat action mode that receives menu item clicks and the mode's destruction.
 */
package unnamed;

import android.view.MenuItem;

public interface ActionModeCallback {
    boolean onMenuItemClicked(CompatActionMode mode, MenuItem item);

    void onDestroyActionMode(CompatActionMode mode);
}
