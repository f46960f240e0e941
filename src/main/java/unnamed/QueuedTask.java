/*
 * Runs the entry's listener through its weak reference, and does nothing once the listener has
 * been collected.
 */
package unnamed;

/** Type 22: tells the entry's listener, if it is still held. */
public final class QueuedTask implements Runnable {
    public final ListenerEntry entry;
    public final byte type;

    public QueuedTask(ListenerEntry entry, byte type) {
        this.entry = entry;
        this.type = type;
    }

    @Override
    public void run() {
        final Runnable listener = entry.listenerRef.get();
        if (listener != null) listener.run();
    }
}
