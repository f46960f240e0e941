/*
 * A Binder subclass whose only addition is a final reference to a ConnectionState.
 */
package unnamed;

import android.os.Binder;

/** Carries a connection state to a controller in this process. */
public final class ConnectionStateBinder extends Binder {
    public final ConnectionState state;

    public ConnectionStateBinder(ConnectionState state) {
        this.state = state;
    }
}
