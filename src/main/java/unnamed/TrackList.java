/*
 * Wraps a frozen list of groups; EMPTY uses the shared empty list, so it offers none.
 */
package unnamed;

/** The track groups a player offers. */
public final class TrackList {
    public static final TrackList EMPTY = new TrackList(ArrayFrozenList.EMPTY);
    public final FrozenList groups;

    public TrackList(FrozenList groups) {
        this.groups = groups;
    }
}
