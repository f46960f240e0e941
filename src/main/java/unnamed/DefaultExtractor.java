// Stand-in for the media engine's extractors (no container is parsed here): holds the output it is
// handed and the last seek.
package unnamed;

public class DefaultExtractor implements Extractor {
    public ExtractorSink output;
    /**
     * The last values given to seek; both are 0 until it is first called.
     */
    public long position, timeUs;

    @Override
    public void seek(long position, long timeUs) {
        this.position = position;
        this.timeUs = timeUs;
    }

    @Override
    public void init(ExtractorSink output) {
        this.output = output;
    }
}
