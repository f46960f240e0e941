/*
 * An immutable holder giving the session one PlaybackController, fixed at construction and never
 * replaced.
 */
package unnamed;

/** The media session's callback; the session reaches playback through its controller. */
public final class SessionCallback {
    public final PlaybackController controller;

    public SessionCallback(PlaybackController controller) {
        this.controller = controller;
    }
}
