/*
 * Appends each event it handles to a list; repeats are kept, and this class never removes any.
 */
package unnamed;

import java.util.ArrayList;

/** Records the lifecycle events it is handed, in order. */
public final class LifecycleTracker {
    public final ArrayList<LifecycleEvent> events = new ArrayList<>();

    public void handleEvent(LifecycleEvent event) {
        events.add(event);
    }
}
