/*
 * Records the routed audio device each time the platform reports a routing change, keeping the
 * bridge it was built with alongside.
 */
package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;

/** Keeps the device an audio track is routed to. */
public final class RoutingListener implements AudioRouting.OnRoutingChangedListener {
    public final WebBridge bridge;
    public AudioDeviceInfo device;

    public RoutingListener(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onRoutingChanged(AudioRouting router) {
        // Overwrites the previous device on each change, so device reflects only the latest
        // routing.
        device = router.getRoutedDevice();
    }
}
