/*
 * Defers one of two actions until it is run, choosing by the byte fixed at construction. Both
 * objects are cast only inside run, so a wrong pairing fails when run rather than when the task is
 * created.
 */
package unnamed;

import android.app.Application;

/** Type 2 marks the token being recreated; type 3 unregisters the callbacks. */
public final class DeferredTask implements Runnable {
    public final Object first;
    public final Object second;
    public final byte type;

    public DeferredTask(Object first, Object second, byte type) {
        this.first = first;
        this.second = second;
        this.type = type;
    }

    @Override
    public void run() {
        // Any type other than 2 falls to the unregister branch, so there first must be an
        // Application and second a RecreateCallbacks, or the cast throws.
        if (type == 2) ((RecreateCallbacks) first).token = second;
        else ((Application) first).unregisterActivityLifecycleCallbacks((RecreateCallbacks) second);
    }
}
