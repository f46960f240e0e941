// Stand-in for the media engine's transport-stream extractor (see DefaultExtractor): holds its settings.
package unnamed;

public final class TransportStreamExtractor extends DefaultExtractor {
    /**
     * Both are stored as given, without range checks.
     */
    public final int mode, flags;
    public final RegularSequence formats;
    public final TimestampAdjuster adjuster;
    public final PayloadReaderFactory readers;

    /**
     * Keeps all five settings as final fields; nothing is copied, so formats, adjuster and readers
     * stay shared with the caller.
     */
    public TransportStreamExtractor(int mode, int flags, RegularSequence formats, TimestampAdjuster adjuster, PayloadReaderFactory readers) {
        this.mode = mode;
        this.flags = flags;
        this.formats = formats;
        this.adjuster = adjuster;
        this.readers = readers;
    }
}
