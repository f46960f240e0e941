/*
 * Presents a CompatMenu through the platform Menu interface by forwarding each call to the wrapped
 * menu. Items that come back from add, findItem, getItem and addIntentOptions pass through wrap,
 * so callers only ever see MenuItemWrapper objects. Group, shortcut and removal calls return the
 * menu's answers directly. Wrappers are made fresh on every call and never stored, so the menu's
 * own items remain the single source of state.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

/** Shows a CompatMenu as a platform Menu; the items it hands out are wrapped too. */
public final class MenuWrapper implements Menu {
    public final Context context;
    public final CompatMenu menu;

    public MenuWrapper(Context context, CompatMenu menu) {
        this.context = context;
        this.menu = menu;
    }

    private MenuItem wrap(MenuItem item) {
        // A null item stays null. Any other item must be a CompatMenuItem, or the cast throws
        // ClassCastException. Each call allocates a new wrapper, so two lookups of the same id
        // return different objects that share one item.
        return item == null ? null : new MenuItemWrapper(context, (CompatMenuItem) item);
    }

    @Override
    public MenuItem add(CharSequence title) {
        return wrap(menu.add(title));
    }

    @Override
    public MenuItem add(int titleRes) {
        return wrap(menu.add(titleRes));
    }

    @Override
    public MenuItem add(int group, int id, int order, CharSequence title) {
        return wrap(menu.add(group, id, order, title));
    }

    @Override
    public MenuItem add(int group, int id, int order, int titleRes) {
        return wrap(menu.add(group, id, order, titleRes));
    }

    /**
     * Sub-menus are returned as the menu creates them, without a wrapper.
     */
    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return menu.addSubMenu(title);
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return menu.addSubMenu(titleRes);
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int order, CharSequence title) {
        return menu.addSubMenu(group, id, order, title);
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int order, int titleRes) {
        return menu.addSubMenu(group, id, order, titleRes);
    }

    @Override
    public int addIntentOptions(int group, int id, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outItems) {
        final int count = menu.addIntentOptions(group, id, order, caller, specifics, intent, flags, outItems);
        // The menu fills outItems first, then each slot is replaced in place by its wrapper and
        // null slots stay null. For example, a three-slot array holding two items and a null ends
        // up holding two wrappers and the null. A null array skips this step, and the count comes
        // from the menu unchanged.
        if (outItems != null) for (int i = 0; i < outItems.length; i++) outItems[i] = wrap(outItems[i]);
        return count;
    }

    @Override
    public void removeItem(int id) {
        menu.removeItem(id);
    }

    @Override
    public void removeGroup(int group) {
        menu.removeGroup(group);
    }

    @Override
    public void clear() {
        menu.clear();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        menu.setGroupCheckable(group, checkable, exclusive);
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        menu.setGroupVisible(group, visible);
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        menu.setGroupEnabled(group, enabled);
    }

    @Override
    public boolean hasVisibleItems() {
        return menu.hasVisibleItems();
    }

    @Override
    public MenuItem findItem(int id) {
        return wrap(menu.findItem(id));
    }

    @Override
    public int size() {
        return menu.size();
    }

    /**
     * getItem goes by position and findItem above goes by id; both wrap what they find.
     */
    @Override
    public MenuItem getItem(int index) {
        return wrap(menu.getItem(index));
    }

    @Override
    public void close() {
        menu.close();
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return menu.performShortcut(keyCode, event, flags);
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return menu.isShortcutKey(keyCode, event);
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return menu.performIdentifierAction(id, flags);
    }

    @Override
    public void setQwertyMode(boolean qwerty) {
        menu.setQwertyMode(qwerty);
    }
}
