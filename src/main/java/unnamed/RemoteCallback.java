/*
 * A callback taking one int value, whose dispatch may throw the platform's RemoteException.
 */
package unnamed;

import android.os.RemoteException;

public interface RemoteCallback {
    void dispatch(int value) throws RemoteException;
}
