/*
 * Subclasses the platform network callback without overriding any method, so it only carries the
 * controller and the type byte it was built with.
 */
package unnamed;

import android.net.ConnectivityManager;

/** The controller's default-network callback (type 1). */
public final class NetworkCallback extends ConnectivityManager.NetworkCallback {
    public final PlaybackController controller;
    public final byte type;

    public NetworkCallback(PlaybackController controller, byte type) {
        this.controller = controller;
        this.type = type;
    }
}
