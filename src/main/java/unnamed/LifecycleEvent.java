/*
 * Names the two lifecycle events handled here: pause and stop.
 */
package unnamed;

public enum LifecycleEvent {
    ON_PAUSE,
    ON_STOP
}
