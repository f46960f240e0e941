package unnamed;

/** The source an IndexedTrack belongs to. */
public final class SourceInfo {
}
