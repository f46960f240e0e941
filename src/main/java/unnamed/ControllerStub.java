/*
 * Holds a mutable reference to a controller's callback interface, null until set.
 */
package unnamed;

import android.os.IInterface;

public final class ControllerStub {
    public IInterface callback;
}
