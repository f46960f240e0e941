// Stand-in for the media-session framework's controller callback: holds the connection state sent and
// whether it was disconnected. PlaybackController also hands one, typed by its byte, to the engine.
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public class ControllerCallback {
    public final Object target;
    public final byte type;
    /**
     * Sequence number of the last onConnected call; it is 0 until one arrives.
     */
    public int seq;
    public Bundle connection;
    /**
     * Set by ControllerCalls.disconnect, and never cleared here.
     */
    public boolean disconnected;

    public ControllerCallback(Object target, byte type) {
        this.target = target;
        this.type = type;
    }

    /**
     * Records both arguments, overwriting any earlier connection. It never throws despite
     * declaring RemoteException, though an override may.
     */
    public void onConnected(int seq, Bundle connection) throws RemoteException {
        this.seq = seq;
        this.connection = connection;
    }
}
