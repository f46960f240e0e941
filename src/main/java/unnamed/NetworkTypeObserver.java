// Stand-in for the network type observer: the current type and one listener, held weakly.
package unnamed;

import java.lang.ref.WeakReference;

/**
 * Holds its listener weakly, so it never keeps the listener alive; listenerRef.get() returns null
 * once the listener has been collected.
 */
public final class NetworkTypeObserver {
    public final WeakReference<BandwidthListener> listenerRef;
    /**
     * Always refers to this same instance.
     */
    public final NetworkTypeObserver monitor = this;
    /**
     * Starts at 0 and changes only when a caller assigns it.
     */
    public int networkType;

    public NetworkTypeObserver(BandwidthListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public int getNetworkType() {
        return networkType;
    }
}
