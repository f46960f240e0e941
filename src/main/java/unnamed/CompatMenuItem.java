package unnamed;

import android.view.MenuItem;

/** An item of a CompatMenu. */
public interface CompatMenuItem extends MenuItem {
}
