/*
 * Stores the given seek maps in an array, keeping the caller's own array when one is passed.
 */
package unnamed;

/** The seek maps of several sources played together. */
public final class CompositeSeekMap {
    public final SeekMap[] sources;

    public CompositeSeekMap(SeekMap... sources) {
        this.sources = sources;
    }
}
