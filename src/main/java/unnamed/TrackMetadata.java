// Stand-in for the media engine's media metadata.
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public final class TrackMetadata {
    public final CharSequence title;
    public final CharSequence displayTitle;
    public final CharSequence artist;
    public final CharSequence subtitle;
    public final Uri artworkUri;
    public final Bundle extras;

    /**
     * Each field is read from the builder once, so later builder changes do not reach this object;
     * extras is the same Bundle reference, so changes to that Bundle do.
     */
    public TrackMetadata(MetadataBuilder builder) {
        this.title = builder.title;
        this.displayTitle = builder.displayTitle;
        this.artist = builder.artist;
        this.subtitle = builder.subtitle;
        this.artworkUri = builder.artworkUri;
        this.extras = builder.extras;
    }
}
