// Stand-in for the media engine's default media source factory.
package unnamed;

public final class MediaSourceCache {
    public final ExtractorOutputSource dataSource;
    /**
     * Starts null and is separate from loader.dataSourceFactory.
     */
    public Object dataSourceFactory;
    public final FactoryLoader loader;

    public MediaSourceCache(ExtractorOutputSource dataSource, StreamExtractors extractors) {
        this.dataSource = dataSource;
        // Each cache builds its own FactoryLoader around the given extractors.
        this.loader = new FactoryLoader(extractors);
    }
}
