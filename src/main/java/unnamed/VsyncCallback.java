/*
 * Choreographer vsync callback that records each frame's time into a public field for other code
 * to read, and keeps the choreographer it was built for.
 */
package unnamed;

import android.view.Choreographer;

/** Keeps the time of the last vsync; TaskRunnable's default case posts it again (API 33). */
public final class VsyncCallback implements Choreographer.VsyncCallback {
    public final Choreographer choreographer;
    public long frameTimeNanos;

    public VsyncCallback(Choreographer choreographer) {
        this.choreographer = choreographer;
    }

    @Override
    public void onVsync(Choreographer.FrameData data) {
        // Overwritten on every vsync, so the field holds only the latest frame time, in
        // nanoseconds.
        frameTimeNanos = data.getFrameTimeNanos();
    }
}
