/*
 * A unit of work run against one controller, which may throw RemoteException.
 */
package unnamed;

import android.os.RemoteException;

public interface ControllerTask {
    void run(Metadata controller) throws RemoteException;
}
