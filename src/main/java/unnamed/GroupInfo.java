/*
 * Stores a track group's length in a final field set at construction.
 */
package unnamed;

/** A group of tracks: only its length is read. */
public final class GroupInfo {
    public final int length;

    public GroupInfo(int length) {
        this.length = length;
    }
}
