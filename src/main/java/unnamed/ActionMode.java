package unnamed;

/** Identifies a track whose enabled state a TrackStateListener reads and sets. */
public final class ActionMode {
}
