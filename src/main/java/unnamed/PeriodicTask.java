/*
 * While the controller's player is playing, sends the position JSON as
 * "playback-progress-updated". Either way it reposts itself after positionIntervalMs, so ticks
 * continue while paused until the runnable is removed from the handler.
 */
package unnamed;

/** Type 5: while playing, sends the position every positionIntervalMs. */
public final class PeriodicTask implements Runnable {
    public final PlaybackController controller;
    public final byte type;

    public PeriodicTask(PlaybackController controller, byte type) {
        this.controller = controller;
        this.type = type;
    }

    @Override
    public void run() {
        if (controller.player.isPlaying()) {
            EventDispatcher.emit(controller.getPositionJson(), "playback-progress-updated");
        }
        controller.handler.postDelayed(this, controller.positionIntervalMs);
    }
}
