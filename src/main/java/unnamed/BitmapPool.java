/*
 * Entries come back through recycle, which is synchronized so releases from several threads are
 * serialized; push puts the newest entry at the head, so it is the first one available.
 */
package unnamed;

import java.util.ArrayDeque;

/** The pool that bitmap output entries go back to once released. */
public class BitmapPool {
    public final ArrayDeque<BitmapPoolEntry> available = new ArrayDeque<>();

    /** Clears the entry and makes it available again. */
    public synchronized void recycle(BitmapPoolEntry entry) {
        entry.clear();
        available.push(entry);
    }
}
