// Stand-in for the media engine's metadata builder.
package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Public mutable fields with no defaults; each stays null until a caller assigns it.
 */
public final class MetadataBuilder {
    public CharSequence title;
    public CharSequence displayTitle;
    public CharSequence artist;
    public CharSequence subtitle;
    public Uri artworkUri;
    public Bundle extras;
}
