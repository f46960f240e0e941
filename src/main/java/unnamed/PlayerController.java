// Stand-in for the session's player: holds the state it is set to and counts refreshes.
package unnamed;

/**
 * state starts at 1 and playWhenReady starts false. setState replaces both at once, and refresh
 * only increments refreshes.
 */
public class PlayerController {
    public int state = 1;
    public boolean playWhenReady;
    public int refreshes;

    public void refresh() {
        refreshes++;
    }

    public void setState(int state, boolean playWhenReady) {
        this.state = state;
        this.playWhenReady = playWhenReady;
    }
}
