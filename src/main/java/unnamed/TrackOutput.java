/*
 * An immutable format record of an id and a bitrate, stored without checks.
 */
package unnamed;

/** The format of one track: its id and bitrate (-1 when unknown). */
public final class TrackOutput {
    public final String id;
    public final int bitrate;

    public TrackOutput(String id, int bitrate) {
        this.id = id;
        this.bitrate = bitrate;
    }
}
