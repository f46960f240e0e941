// Stand-in for the codec callback state: pending flushes and the buffers a completed flush clears.
package unnamed;

import java.util.ArrayDeque;

public final class CodecCallbackState {
    /**
     * Shared lock object for the fields below; this class itself never synchronizes on it.
     */
    public final Object lock = new Object();
    public final ArrayDeque<Integer> availableBuffers = new ArrayDeque<>();
    public boolean shutDown;
    public long pendingFlushCount;
    public IllegalStateException pendingException;

    /**
     * Drops every queued buffer index; the flush count, shutdown flag and pending exception are
     * left unchanged.
     */
    public void completeFlush() {
        availableBuffers.clear();
    }
}
