package unnamed;

import android.view.MenuItem;

public interface ActionModeCallback {
    boolean onMenuItemClicked(wc0 mode, MenuItem item);

    void onDestroyActionMode(wc0 mode);
}
