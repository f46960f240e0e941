/*
 * Adapts a ChunkIndex to SeekMap by forwarding the duration, seekability and seek-point queries to
 * it unchanged, so every answer is exactly the index's own.
 */
package unnamed;

/** A seek map that wraps a chunk index and seeks by it. */
public final class ChunkIndexSeekMap implements SeekMap {
    public final ChunkIndex chunkIndex;

    public ChunkIndexSeekMap(ChunkIndex chunkIndex) {
        this.chunkIndex = chunkIndex;
    }

    @Override
    public long getDurationUs() {
        return chunkIndex.getDurationUs();
    }

    @Override
    public boolean isSeekable() {
        return chunkIndex.isSeekable();
    }

    @Override
    public SeekPointPair getSeekPoints(long timeUs) {
        return chunkIndex.getSeekPoints(timeUs);
    }
}
