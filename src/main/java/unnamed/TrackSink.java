/*
 * A single-method interface, so a lambda can implement it, as TrackBinding's discarding sink does.
 */
package unnamed;

/** Output of one track: takes its format. */
public interface TrackSink {
    void format(TrackOutput format);
}
