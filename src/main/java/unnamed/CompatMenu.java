package unnamed;

import android.view.Menu;

/** A menu of the app's own action modes. */
public interface CompatMenu extends Menu {
}
