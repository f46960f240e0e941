/*
 * A single-method interface whose release takes no arguments and returns nothing.
 */
package unnamed;

public interface PendingRelease {
    void release();
}
