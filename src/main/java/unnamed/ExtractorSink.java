/*
 * Implementers hand out a TrackSink for each requested id and take two notifications that return
 * nothing.
 */
package unnamed;

/** Receives what an extractor finds: track outputs by id, the seek map, the end of tracks. */
public interface ExtractorSink {
    TrackSink track(int id, int type);

    void seekMap(SeekMap seekMap);

    void endTracks();
}
