/*
 * Notifies a listener of an event, passing the session it concerns.
 */
package unnamed;

public interface Callback {
    void onEvent(Session session);
}
