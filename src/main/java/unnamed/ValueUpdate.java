/*
 * Runnable that, when run, writes its value into the playbackValue field of a ThreadBoundValue;
 * run does not read the stored kind byte.
 */
package unnamed;

/** Kind 0: sets the playback thread's copy of a ThreadBoundValue; posted to that thread. */
public final class ValueUpdate implements Runnable {
    public final ThreadBoundValue state;
    public final Object value;
    public final byte kind;

    public ValueUpdate(ThreadBoundValue state, Object value, byte kind) {
        this.state = state;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        state.playbackValue = value;
    }
}
