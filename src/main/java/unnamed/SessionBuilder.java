// Stand-in for the media session's builder: holds what the controller sets on it.
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

public final class SessionBuilder {
    /** Size limits measured once per process (API 29). */
    public static final AtomicReference cachedSizeLimits = new AtomicReference();
    public final ExoPlayerWrapper player;
    public final Context context;
    public PendingIntent sessionActivity;
    public SessionCallback callback;
    public ImageLoader bitmapLoader;
    public Object customLayout;
    public Object buttonPreferences;
    public Object extraButtons;
    /**
     * Both extras start as the shared Bundle.EMPTY, which cannot be modified, so callers assign a
     * new Bundle rather than add to it.
     */
    public Bundle tokenExtras = Bundle.EMPTY;
    public Bundle sessionExtras = Bundle.EMPTY;
    /**
     * Starts false; nothing in this class sets it.
     */
    public boolean built;

    /**
     * Stores only the player and context; every other field keeps its default until a caller
     * assigns it.
     */
    public SessionBuilder(ExoPlayerWrapper player, Context context) {
        this.player = player;
        this.context = context;
    }
}
