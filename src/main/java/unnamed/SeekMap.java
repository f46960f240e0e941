/*
 * Implementers give the total duration, whether seeking is allowed, and the seek points around a
 * given time.
 */
package unnamed;

/** Maps a time to the points a seek can start from. */
public interface SeekMap {
    long getDurationUs();

    boolean isSeekable();

    SeekPointPair getSeekPoints(long timeUs);
}
