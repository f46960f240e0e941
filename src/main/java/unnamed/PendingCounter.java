/*
 * A mutable counter holder; count starts at zero and callers change it directly.
 */
package unnamed;

public final class PendingCounter {
    public int count;
}
