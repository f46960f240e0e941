// Stand-in for the player and its internal player: holds the handlers and the analytics collector the deferred tasks use.
package unnamed;

import android.os.Handler;

/**
 * All three fields start null, and callers assign them.
 */
public final class PlayerImpl {
    public Handler playbackHandler;
    public HandlerWrapper handler;
    public EventCollector analyticsCollector;
}
