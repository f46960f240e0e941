/*
 * Sorts endpoints by ascending priority, with case-sensitive location order breaking ties.
 */
package unnamed;

import java.util.Comparator;

/** Kind 2 orders endpoints by priority, then by location. */
public final class EntryComparator implements Comparator<EndpointEntry> {
    public final byte kind;

    public EntryComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(EndpointEntry a, EndpointEntry b) {
        final int byPriority = Integer.compare(a.priority, b.priority);
        // compare never reads kind; two priority-1 entries "b" and "a" sort as "a" first.
        return byPriority != 0 ? byPriority : a.location.compareTo(b.location);
    }
}
