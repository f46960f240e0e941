// Stand-in for two media-engine pieces: type 13 the default data source factory (for a context),
// type 8 the bitmap loader that wraps another.
package unnamed;

/**
 * Only stores a target and a type tag; what kind of object target must be follows from type.
 */
public final class ExtractorOutputSource implements ImageLoader {
    public final Object target;
    public final byte type;

    public ExtractorOutputSource(Object target, byte type) {
        this.target = target;
        this.type = type;
    }
}
