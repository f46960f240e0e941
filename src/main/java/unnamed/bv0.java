package unnamed;

/** Output of one track: takes its format. */
public interface bv0 {
    void d(TrackOutput format);
}
