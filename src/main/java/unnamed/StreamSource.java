// Stand-in for the media engine's media item source: the URI, MIME type and what else is handed in.
package unnamed;

import android.net.Uri;

import java.util.List;

public final class StreamSource {
    public final Uri uri;
    public final String mimeType;
    public final DrmSettings drm;
    public final Object ads;
    /**
     * Raw list, stored as passed; the constructor neither copies nor checks any argument.
     */
    public final List streamKeys;
    public final String customCacheKey;
    public final FixedList subtitles;
    public final long imageDurationMs;

    /**
     * Every field is final and assigned once here, so a source never points elsewhere after
     * construction, though the list and subtitle contents it shares with the caller can still
     * change.
     */
    public StreamSource(Uri uri, String mimeType, DrmSettings drm, Object ads, List streamKeys, String customCacheKey,
            FixedList subtitles, long imageDurationMs) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.drm = drm;
        this.ads = ads;
        this.streamKeys = streamKeys;
        this.customCacheKey = customCacheKey;
        this.subtitles = subtitles;
        this.imageDurationMs = imageDurationMs;
    }
}
