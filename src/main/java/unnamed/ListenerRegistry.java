// Stand-in for the session framework's listener set: holds its listeners, thread and posted events.
package unnamed;

import java.util.ArrayList;

public final class ListenerRegistry {
    /**
     * The thread that constructed the registry, unless reassigned.
     */
    public Thread thread = Thread.currentThread();
    public final ArrayList listeners = new ArrayList();
    public final ArrayList posted = new ArrayList();

    public void post(int flag, Object event) {
        // flag is ignored; events are only queued here, never run.
        posted.add(event);
    }

    public void sendEvent(int flag, EventAction event) {
        // Runs synchronously on the caller's thread, in listener order; flag is ignored.
        for (Object listener : listeners) event.accept(listener);
    }
}
