package unnamed;

/** A reusable output buffer: g flags, h time in microseconds, i whether to skip it. */
public abstract class Poolable {
    public int g;
    public long h;
    public boolean i;

    /** Clears the buffer for reuse. */
    public abstract void d();

    /** Hands the buffer back to its owner. */
    public abstract void f();
}
