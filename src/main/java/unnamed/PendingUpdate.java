/*
 * A single-method interface whose apply takes no arguments and returns nothing.
 */
package unnamed;

public interface PendingUpdate {
    void apply();
}
