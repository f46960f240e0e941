// Stand-in for two media-engine pieces: type 5 the HTTP data source factory (settings, header
// source), type 6 the bitmap loader limited to the display's size limits.
package unnamed;

/**
 * Only stores two untyped values and a type tag; what first and second hold follows from type.
 */
public final class MediaSourceFactory implements ImageLoader {
    public final Object first;
    public final Object second;
    /**
     * All fields are final, so a variant cannot change after construction.
     */
    public final byte type;

    public MediaSourceFactory(Object first, Object second, byte type) {
        this.first = first;
        this.second = second;
        this.type = type;
    }
}
