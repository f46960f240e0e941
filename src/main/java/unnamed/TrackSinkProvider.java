/*
 * Implementers return the sink for a track type when asked with an int type.
 */
package unnamed;

/** Provides the output for a track of the given type. */
public interface TrackSinkProvider {
    TrackSink track(int type);
}
