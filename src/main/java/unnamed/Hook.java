/*
 * Declares a handler that takes a callback and an int and may throw RemoteException.
 */
package unnamed;

import android.os.RemoteException;

public interface Hook {
    void handle(RemoteCallback callback, int value) throws RemoteException;
}
