package unnamed;

/** Factory for ChunkExtractorOutput; the files name only its instance. */
public final class ChunkExtractorOutputFactory {
}
