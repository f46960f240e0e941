/*
 * Wraps an array of track formats and finds a format's position by identity.
 */
package unnamed;

/** The formats of tracks that carry the same content. */
public final class TrackGroup {
    public final TrackOutput[] formats;

    public TrackGroup(TrackOutput... formats) {
        this.formats = formats;
    }

    /** The index of this very format in the group, or -1. */
    public int indexOf(TrackOutput format) {
        for (int i = 0; i < formats.length; i++) {
            // Uses ==, so an equal but separate TrackOutput gives -1, and with duplicates the
            // first index wins.
            if (formats[i] == format) return i;
        }
        return -1;
    }
}
