// Stand-in for the media-session framework's session core: its handler, callbacks and pending updates.
package unnamed;

import android.os.Handler;

public class SessionCore implements PendingUpdate {
    /**
     * Must be set before enqueue, which posts to it; a null handler makes enqueue throw
     * NullPointerException.
     */
    public Handler handler;
    public Object callbacks;
    public int applied;

    public void enqueue(Runnable task) {
        handler.post(task);
    }

    @Override
    public void apply() {
        // Counts how many times apply has run, one per call.
        applied++;
    }
}
