// Stand-in for the media session's caching bitmap loader.
package unnamed;

public final class CachingImageLoader implements ImageLoader {
    /**
     * The wrapped loader, kept by reference as given and never replaced.
     */
    public final ImageLoader loader;

    public CachingImageLoader(ImageLoader loader) {
        this.loader = loader;
    }
}
