/*
 * Lets callers read and set whether a given track is enabled.
 */
package unnamed;

public interface TrackStateListener {
    boolean isTrackEnabled(ActionMode track);

    void setTrackEnabled(ActionMode track, boolean enabled);
}
