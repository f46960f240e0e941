// Stand-in for the media session's bitmap loaders: type 1 loads for a context, type 7 limits
// another loader to a size.
package unnamed;

/**
 * Stores its fields as given and has no behavior.
 */
public final class LoaderStage implements ImageLoader {
    public final Object target;
    /**
     * 0 when built with the two-argument constructor.
     */
    public int maxSize;
    public final byte type;

    public LoaderStage(Object target, byte type) {
        this.target = target;
        this.type = type;
    }

    public LoaderStage(Object target, int maxSize, byte type) {
        // Delegates target and type, so both constructors set them the same way.
        this(target, type);
        this.maxSize = maxSize;
    }
}
