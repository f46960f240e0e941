// Stand-in for the media-session framework's registration queue: holds the registrants in order.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class RegistrationQueue {
    public static final class Entry {
        public final Object owner;
        public final Registrant registrant;
        public final int priority;

        Entry(Object owner, Registrant registrant, int priority) {
            this.owner = owner;
            this.registrant = registrant;
            this.priority = priority;
        }
    }

    /**
     * Entries keep insertion order, and that order decides which entry lookup returns.
     */
    public final ArrayList entries = new ArrayList();
    /**
     * Bound to the main looper whichever thread creates the queue.
     */
    public final Handler events = new Handler(Looper.getMainLooper());
    public int state;
    public Entry current;
    public Registrant pending;

    public void add(Object owner, Registrant registrant, int priority) {
        entries.add(new Entry(owner, registrant, priority));
    }

    /** The first entry added with this priority, or null. */
    public Entry lookup(int priority) {
        // A linear scan that returns the first match. After add(a, r1, 5) and add(b, r2, 5),
        // lookup(5) always gives the r1 entry and never reaches r2; a priority no entry has gives
        // null.
        for (Object e : entries) if (((Entry) e).priority == priority) return (Entry) e;
        return null;
    }
}
