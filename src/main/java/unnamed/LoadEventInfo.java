/*
 * Holds one static counter shared by all threads; it starts at zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** Load ids are taken from this counter. */
public final class LoadEventInfo {
    public static final AtomicLong idCounter = new AtomicLong();
}
