/*
 * tracks starts as TrackList.EMPTY, not null; trackSelection starts null.
 */
package unnamed;

public final class PlayerState {
    public TrackList tracks = TrackList.EMPTY;
    public TrackSelection trackSelection;
}
