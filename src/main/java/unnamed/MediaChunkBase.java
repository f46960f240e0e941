/*
 * Serves as the base for a loadable media chunk, keeping its request spec, format, track selection
 * reason and data, and start and end times. Reads go through a CountingDataSource wrapping the
 * given source, and each chunk takes its id from a shared counter.
 */
package unnamed;

public abstract class MediaChunkBase implements Loadable {
    public final TrackOutput format;
    public final Object trackSelectionData;
    public final int trackSelectionReason;
    public final CountingDataSource dataSource;
    public final byte type;

    public final long startTimeUs;
    public final long endTimeUs;

    public MediaChunkBase(DataSource dataHolder, DataSpec dataSpec, int type, TrackOutput format, int trackSelectionReason, Object trackSelectionData, long startTimeUs, long endTimeUs, String label) {
        this.dataSource = new CountingDataSource(dataHolder);
        this.dataSpec = dataSpec;
        // Narrowed to byte, so values outside -128..127 wrap.
        this.type = (byte) type;
        this.format = format;
        this.trackSelectionReason = trackSelectionReason;
        this.trackSelectionData = trackSelectionData;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.chunkId = LoadEventInfo.idCounter.getAndIncrement();
    }

    public final DataSpec dataSpec;
    public final long chunkId;
}
