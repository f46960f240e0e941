/*
 * Keeps two copies of one value, one per thread, together with the handler for each thread. Both
 * copies start as the same initial object, so until either is replaced they share it, and changes
 * to a mutable initial show through both.
 */
package unnamed;

/** A value kept once per thread: the application thread's copy and the playback thread's copy. */
public final class ThreadBoundValue {
    public final HandlerWrapper playbackHandler;
    public final HandlerWrapper applicationHandler;
    public Object playbackValue;
    public Object applicationValue;

    public ThreadBoundValue(Object initial, HandlerWrapper playbackHandler, HandlerWrapper applicationHandler) {
        this.playbackHandler = playbackHandler;
        this.applicationHandler = applicationHandler;
        this.playbackValue = initial;
        this.applicationValue = initial;
    }
}
