/*
 * Test track selection that always reports index 0 as selected. The base class orders the tracks
 * by bitrate, so index 0 is the highest one.
 */
package unnamed;

/** A selection that keeps its first track (the highest bitrate) selected. */
public final class FixedTrackSelection extends BaseTrackSelection {
    public FixedTrackSelection(TrackGroup group, int... tracks) {
        super(0, group, tracks);
    }

    @Override
    public int getSelectedIndex() {
        return 0;
    }
}
