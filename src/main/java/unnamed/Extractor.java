package unnamed;

/** Reads a container format into an ExtractorSink. */
public interface Extractor {
    /** Seeks to the given byte position, which belongs to the given time. */
    void seek(long position, long timeUs);

    /** Hands the extractor its output. */
    void init(ExtractorSink output);
}
