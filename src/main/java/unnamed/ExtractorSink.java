package unnamed;

/** Receives what an extractor finds: track outputs by id, the seek map, the end of tracks. */
public interface ExtractorSink {
    bv0 s(int id, int type);

    void w(SeekMap seekMap);

    void d();
}
