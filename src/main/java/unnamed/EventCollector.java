// Stand-in for the analytics collector: keeps the ids of the events sent while its listeners are live.
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;

public final class EventCollector {
    public final Listeners listeners = new Listeners();
    public final ArrayList<Integer> eventIds = new ArrayList<>();

    /**
     * Counts time since boot, including deep sleep, so wall-clock changes do not affect it.
     */
    public long currentEventTime() {
        return SystemClock.elapsedRealtime();
    }

    public void sendEvent(long eventTime, int eventId, EventAction action) {
        // eventTime and action are ignored; the id is recorded only while the listeners have not
        // been released.
        if (!listeners.released) eventIds.add(eventId);
    }

    public static final class Listeners {
        public boolean released;

        public void release() {
            // Nothing resets this flag.
            released = true;
        }
    }
}
