/*
 * Subclasses decide how clear and release work; the three fields start at zero and false.
 */
package unnamed;

/** A reusable output buffer: its flags, its time in microseconds, and whether to skip it. */
public abstract class Poolable {
    public int flags;
    public long timeUs;
    public boolean skip;

    /** Clears the buffer for reuse. */
    public abstract void clear();

    /** Hands the buffer back to its owner. */
    public abstract void release();
}
