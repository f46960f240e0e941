// Stand-in for the media session: holds the player, launch intent, callback and bitmap loader.
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

/**
 * Bundles everything a session is built from; every field but released is final and stored exactly
 * as passed.
 */
public final class MediaSessionHolder {
    public final Context context;
    public final ExoPlayerWrapper player;
    public final PendingIntent sessionActivity;
    /**
     * customLayout, buttonPreferences and extraButtons are untyped and not inspected here.
     */
    public final Object customLayout;
    public final Object buttonPreferences;
    public final Object extraButtons;
    public final SessionCallback callback;
    /**
     * The Bundles are stored by reference, so later edits to them show here.
     */
    public final Bundle tokenExtras;
    public final Bundle sessionExtras;
    public final ImageLoader bitmapLoader;
    /**
     * False until release; nothing resets it.
     */
    public boolean released;

    public MediaSessionHolder(Context context, ExoPlayerWrapper player, PendingIntent sessionActivity, Object customLayout,
            Object buttonPreferences, Object extraButtons, SessionCallback callback, Bundle tokenExtras, Bundle sessionExtras,
            ImageLoader bitmapLoader) {
        this.context = context;
        this.player = player;
        this.sessionActivity = sessionActivity;
        this.customLayout = customLayout;
        this.buttonPreferences = buttonPreferences;
        this.extraButtons = extraButtons;
        this.callback = callback;
        this.tokenExtras = tokenExtras;
        this.sessionExtras = sessionExtras;
        this.bitmapLoader = bitmapLoader;
    }

    public void release() {
        // Only sets the flag: the player and the other objects held here are left untouched.
        released = true;
    }
}
