/*
 * A single-method interface whose execute takes no arguments and returns nothing.
 */
package unnamed;

public interface PendingAction {
    void execute();
}
