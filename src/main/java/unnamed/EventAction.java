/*
 * Declares one callback that applies an event to a listener passed as Object.
 */
package unnamed;

/** One event, run on each listener it is sent to. */
public interface EventAction {
    void accept(Object listener);
}
