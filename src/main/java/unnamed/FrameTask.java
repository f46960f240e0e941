/*
 * A single no-argument callback, so a lambda can be queued for later.
 */
package unnamed;

/** Work deferred to a later frame (TaskRunnable type 25). */
public interface FrameTask {
    void execute();
}
