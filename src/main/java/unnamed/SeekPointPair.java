/*
 * An immutable holder of two seek points; the constructor stores them as given without checking
 * their order.
 */
package unnamed;

/** The seek points at or before and after a time; both are the same when only one applies. */
public final class SeekPointPair {
    public final SeekPoint first;
    public final SeekPoint second;

    public SeekPointPair(SeekPoint first, SeekPoint second) {
        this.first = first;
        this.second = second;
    }
}
