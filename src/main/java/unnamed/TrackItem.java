// Stand-in for the media engine's media item.
package unnamed;

public final class TrackItem {
    public final String id;
    public final ClippingProps clipping;
    public final StreamSource source;
    public final LiveSettings live;
    public final TrackMetadata metadata;
    public final RequestInfo request;

    /**
     * Stores all six parts as given; nothing is copied or checked, so the item shares its source,
     * metadata and settings objects with the caller.
     */
    public TrackItem(String id, ClippingProps clipping, StreamSource source, LiveSettings live, TrackMetadata metadata, RequestInfo request) {
        this.id = id;
        this.clipping = clipping;
        this.source = source;
        this.live = live;
        this.metadata = metadata;
        this.request = request;
    }
}
