/*
 * Two handlers taking the same pair of untyped arguments; implementers choose what each does.
 */
package unnamed;

public interface TaskHandler {
    void handlePrimary(Object first, Object second);

    void handleSecondary(Object first, Object second);
}
