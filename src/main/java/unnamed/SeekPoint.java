/*
 * An immutable pair of a time in microseconds and a position, with START at zero for both.
 */
package unnamed;

public final class SeekPoint {
    public static final SeekPoint START = new SeekPoint(0, 0);
    public final long timeUs;
    public final long position;

    public SeekPoint(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
