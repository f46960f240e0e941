package unnamed;

/** A seek map that wraps a chunk index and seeks by it. */
public final class m40 implements SeekMap {
    public final ke a;

    public m40(ke a) {
        this.a = a;
    }

    @Override
    public long getDurationUs() {
        return a.getDurationUs();
    }

    @Override
    public boolean isSeekable() {
        return a.isSeekable();
    }

    @Override
    public SeekPointPair getSeekPoints(long timeUs) {
        return a.getSeekPoints(timeUs);
    }
}
