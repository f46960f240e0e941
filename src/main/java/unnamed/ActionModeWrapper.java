/*
 * Adapts a CompatActionMode to the platform ActionMode type by forwarding each call to the wrapped
 * object. Setters that take a resource id turn it into a string through the context first, and
 * getMenu wraps the wrapped menu on every call.
 */
package unnamed;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

/** Shows one of the app's own action modes as a platform ActionMode. */
public final class ActionModeWrapper extends ActionMode {
    public final Context context;
    public final CompatActionMode wrapped;

    public ActionModeWrapper(Context context, CompatActionMode wrapped) {
        this.context = context;
        this.wrapped = wrapped;
    }

    @Override
    public void setTitle(CharSequence title) {
        wrapped.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        wrapped.setTitle(context.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        wrapped.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        wrapped.setSubtitle(context.getString(resId));
    }

    @Override
    public void setCustomView(View view) {
        wrapped.setCustomView(view);
    }

    @Override
    public void invalidate() {
        wrapped.invalidate();
    }

    @Override
    public void finish() {
        wrapped.finish();
    }

    @Override
    public Menu getMenu() {
        // Each call builds a new MenuWrapper over the same underlying menu, so two calls return
        // different objects.
        return new MenuWrapper(context, wrapped.getMenu());
    }

    @Override
    public CharSequence getTitle() {
        return wrapped.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return wrapped.getSubtitle();
    }

    @Override
    public View getCustomView() {
        return wrapped.getCustomView();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return wrapped.getMenuInflater();
    }
}
