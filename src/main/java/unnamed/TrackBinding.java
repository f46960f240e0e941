/*
 * Remembers the latest format of one extracted track and forwards each format to whichever sink is
 * current. The caller assigns sink, either a provider's output or discardingSink, and that must
 * happen before the first format call.
 */
package unnamed;

/**
 * Binds one extracted track to the output a provider gives for its type, or to a discarding
 * output while there is no provider. format is the last format seen.
 */
public final class TrackBinding implements TrackSink {
    public final int type;
    public final int id;
    public final TrackOutput manifestFormat;
    /**
     * Ignores every format, so it can be assigned to sink while no provider exists.
     */
    public final TrackSink discardingSink = format -> { };
    public TrackOutput format;
    /**
     * Null until assigned; calling format before then throws NullPointerException.
     */
    public TrackSink sink;
    public long durationUs;

    /** manifestFormat is the format the manifest gives for the primary track, else null. */
    public TrackBinding(int id, int type, TrackOutput manifestFormat) {
        this.id = id;
        this.type = type;
        this.manifestFormat = manifestFormat;
    }

    @Override
    public void format(TrackOutput format) {
        // Stored before forwarding, so the latest format is kept even if the sink throws.
        this.format = format;
        this.sink.format(format);
    }
}
