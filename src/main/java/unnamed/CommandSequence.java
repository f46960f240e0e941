/*
 * Hands out ids 0, 1, 2 and so on, one per nextId call, with no synchronization.
 */
package unnamed;

/** Numbers the calls sent to one controller. */
public final class CommandSequence {
    public int next;

    public int nextId() {
        return next++;
    }
}
