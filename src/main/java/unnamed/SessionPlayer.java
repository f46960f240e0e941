// Stand-in for the media-session framework's player wrapper: holds what its commands set.
package unnamed;

public class SessionPlayer {
    public PlayerController player;
    public boolean playing;
    public boolean stopped;
    public long position;

    public void stop() {
        playing = false;
        // Stopping also clears playing; play sets only playing, so stopped stays true after a
        // later play.
        stopped = true;
    }

    public void pause() {
        playing = false;
    }

    public void play() {
        playing = true;
    }

    public void resetPosition() {
        // Only the position is zeroed; playing and stopped keep their values.
        position = 0;
    }
}
