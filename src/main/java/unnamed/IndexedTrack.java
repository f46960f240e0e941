/*
 * Pairs a source info with a track id and an integer priority; all three fields are final and set
 * once.
 */
package unnamed;

public final class IndexedTrack {
    public final SourceInfo sourceInfo;
    public final ActionMode trackId;
    public final int priority;

    public IndexedTrack(SourceInfo sourceInfo, ActionMode trackId, int priority) {
        this.sourceInfo = sourceInfo;
        this.trackId = trackId;
        this.priority = priority;
    }
}
