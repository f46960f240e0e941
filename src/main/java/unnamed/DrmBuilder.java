// Stand-in for the media engine's DRM settings builder.
package unnamed;

import android.net.Uri;

import java.util.UUID;

/**
 * Both fields start null; DrmSettings copies them at construction.
 */
public final class DrmBuilder {
    public UUID schemeUuid;
    public Uri licenseUri;
}
