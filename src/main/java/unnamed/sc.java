package unnamed;

/**
 * Binds one extracted track to the output a provider gives for its type, or to a discarding
 * output while there is no provider. d is the last format seen.
 */
public final class sc implements bv0 {
    public final int a;
    public final int id;
    public final TrackOutput b;
    public final bv0 c = format -> { };
    public TrackOutput d;
    public bv0 e;
    public long f;

    /** manifestFormat is the format the manifest gives for the primary track, else null. */
    public sc(int id, int type, TrackOutput manifestFormat) {
        this.id = id;
        this.a = type;
        this.b = manifestFormat;
    }

    @Override
    public void d(TrackOutput format) {
        this.d = format;
        this.e.d(format);
    }
}
