/*
 * Pairs a weakly held Runnable with its executor; a collected listener reads back as null.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

/** A weakly held listener and the executor it is told on. */
public final class ListenerEntry {
    public WeakReference<Runnable> listenerRef;
    public Executor executor;
}
