/*
 * Pairs a controller with a type byte and pauses that controller through a player command.
 */
package unnamed;

/** What the sleep timer acts on: type 2 pauses the controller's playback. */
public final class TimerCallback {
    public final PlaybackController controller;
    public final byte type;

    public TimerCallback(PlaybackController controller, byte type) {
        this.controller = controller;
        this.type = type;
    }

    public void pause() {
        // A new command handler is built on every pause, so nothing is kept between calls.
        new PlayerCommandHandler((byte) 22).execute(controller);
    }
}
