/*
 * Pairs a target with a typed payload and tracks its delivery. Whoever handles the message calls
 * markAsProcessed, which wakes every thread blocked on this message's monitor.
 */
package unnamed;

/** A message for a target, delivered off the playback thread; senders wait until it is processed. */
public final class PlayerMessage {
    public final Target target;
    public final int type;
    public final Object payload;
    public boolean isDelivered;
    public boolean isProcessed;

    public PlayerMessage(Target target, int type, Object payload) {
        this.target = target;
        this.type = type;
        this.payload = payload;
    }

    public synchronized void markAsProcessed(boolean delivered) {
        // OR-ing keeps isDelivered true once any call has passed true. notifyAll wakes every
        // waiter, so a waiter must hold the lock and recheck isProcessed in a loop.
        isDelivered |= delivered;
        isProcessed = true;
        notifyAll();
    }

    public interface Target {
        void handleMessage(int type, Object payload) throws PlaybackFailure;
    }
}
