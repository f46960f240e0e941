// Stand-in for the media-session framework's session: holds its core, dispatcher, queue and current item.
package unnamed;

import java.util.ArrayList;

public class Session {
    public static final class Queue {
        /**
         * Raw list of entries; removeItem drops only the first entry that equals the given one.
         */
        public final ArrayList items = new ArrayList();
    }

    /**
     * Defaults to false; isReady reports it unchanged.
     */
    public boolean ready;
    public SessionCore core;
    public final ListenerRegistry dispatcher = new ListenerRegistry();
    public final Queue queue = new Queue();
    public SessionEntry currentItem;

    public boolean isReady() {
        return ready;
    }

    public void removeItem(SessionEntry item, Reason reason) {
        queue.items.remove(item);
        // currentItem is compared by identity, so it is cleared only when the removed entry is
        // that very object.
        if (currentItem == item) currentItem = null;
    }
}
