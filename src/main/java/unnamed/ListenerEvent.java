/*
 * Wraps a RegistrationListener in a Runnable so it can be posted to an executor or a handler.
 */
package unnamed;

/** Tells a listener, on the queue's thread, that its session started. */
public final class ListenerEvent implements Runnable {
    public final RegistrationListener listener;

    public ListenerEvent(RegistrationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onSessionStarted();
    }
}
