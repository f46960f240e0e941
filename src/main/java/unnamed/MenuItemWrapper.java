/*
 * Presents a CompatMenuItem through the platform MenuItem interface by forwarding every call to
 * the wrapped item, which holds all the state. Getters return the item's answers unchanged. Each
 * setter that returns MenuItem gives back this wrapper, not the item, so chained calls such as
 * setTitle(...).setIcon(...) stay on the wrapper. Nothing is cached here, so a change made
 * directly on the item shows at once through the wrapper, and two wrappers around one item always
 * agree.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/** Shows a CompatMenuItem as a platform MenuItem; setters answer with the wrapper. */
public final class MenuItemWrapper implements MenuItem {
    public final Context context;
    /**
     * The backing item that every call reads or writes; if it is null, the first call throws a
     * NullPointerException.
     */
    public final CompatMenuItem item;

    public MenuItemWrapper(Context context, CompatMenuItem item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public int getItemId() {
        return item.getItemId();
    }

    @Override
    public int getGroupId() {
        return item.getGroupId();
    }

    @Override
    public int getOrder() {
        return item.getOrder();
    }

    /**
     * Forwards the title, then returns the wrapper instead of whatever the item's setter returns,
     * which keeps a chain on the platform-facing object; the other chaining setters follow the
     * same pattern.
     */
    @Override
    public MenuItem setTitle(CharSequence title) {
        item.setTitle(title);
        return this;
    }

    /**
     * The resource id is passed through untouched; the item is left to resolve it to text.
     */
    @Override
    public MenuItem setTitle(int resId) {
        item.setTitle(resId);
        return this;
    }

    @Override
    public CharSequence getTitle() {
        return item.getTitle();
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        item.setTitleCondensed(title);
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return item.getTitleCondensed();
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        item.setIcon(icon);
        return this;
    }

    @Override
    public MenuItem setIcon(int resId) {
        item.setIcon(resId);
        return this;
    }

    @Override
    public Drawable getIcon() {
        return item.getIcon();
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        item.setIntent(intent);
        return this;
    }

    @Override
    public Intent getIntent() {
        return item.getIntent();
    }

    /**
     * Sends both shortcut characters to the item in one call; the single-character setters below
     * forward only one of them.
     */
    @Override
    public MenuItem setShortcut(char numeric, char alpha) {
        item.setShortcut(numeric, alpha);
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char c) {
        item.setNumericShortcut(c);
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return item.getNumericShortcut();
    }

    @Override
    public MenuItem setAlphabeticShortcut(char c) {
        item.setAlphabeticShortcut(c);
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return item.getAlphabeticShortcut();
    }

    @Override
    public MenuItem setCheckable(boolean b) {
        item.setCheckable(b);
        return this;
    }

    @Override
    public boolean isCheckable() {
        return item.isCheckable();
    }

    @Override
    public MenuItem setChecked(boolean b) {
        item.setChecked(b);
        return this;
    }

    @Override
    public boolean isChecked() {
        return item.isChecked();
    }

    @Override
    public MenuItem setVisible(boolean b) {
        item.setVisible(b);
        return this;
    }

    @Override
    public boolean isVisible() {
        return item.isVisible();
    }

    @Override
    public MenuItem setEnabled(boolean b) {
        item.setEnabled(b);
        return this;
    }

    @Override
    public boolean isEnabled() {
        return item.isEnabled();
    }

    @Override
    public boolean hasSubMenu() {
        return item.hasSubMenu();
    }

    /**
     * Returns the item's SubMenu as it is, not wrapped, unlike the items that MenuWrapper hands
     * out.
     */
    @Override
    public SubMenu getSubMenu() {
        return item.getSubMenu();
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener l) {
        item.setOnMenuItemClickListener(l);
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return item.getMenuInfo();
    }

    /**
     * The interface declares this setter void, so it cannot chain; setShowAsActionFlags below
     * forwards the same flags and returns the wrapper.
     */
    @Override
    public void setShowAsAction(int flags) {
        item.setShowAsAction(flags);
    }

    @Override
    public MenuItem setShowAsActionFlags(int flags) {
        item.setShowAsActionFlags(flags);
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        item.setActionView(view);
        return this;
    }

    @Override
    public MenuItem setActionView(int resId) {
        item.setActionView(resId);
        return this;
    }

    @Override
    public View getActionView() {
        return item.getActionView();
    }

    @Override
    public MenuItem setActionProvider(ActionProvider p) {
        item.setActionProvider(p);
        return this;
    }

    @Override
    public ActionProvider getActionProvider() {
        return item.getActionProvider();
    }

    /**
     * Returns the item's own answer, so the item decides whether the view actually expanded.
     */
    @Override
    public boolean expandActionView() {
        return item.expandActionView();
    }

    @Override
    public boolean collapseActionView() {
        return item.collapseActionView();
    }

    @Override
    public boolean isActionViewExpanded() {
        return item.isActionViewExpanded();
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener l) {
        item.setOnActionExpandListener(l);
        return this;
    }
}
