/*
 * Holds a kind narrowed to a byte and a length checked nonnegative, narrowed to int.
 */
package unnamed;

public final class SpanInfo {
    public final byte kind;
    public final int length;

    public SpanInfo(int kind, long length) {
        Checks.checkArgument(length >= 0);
        this.kind = (byte) kind;
        this.length = (int) length;
    }
}
