// Stand-in for the media engine's DRM settings.
package unnamed;

import android.net.Uri;

import java.util.UUID;

public final class DrmSettings {
    public final UUID schemeUuid;
    public final Uri licenseUri;

    /**
     * Copies the builder's two fields, so later changes to the builder don't affect these
     * settings.
     */
    public DrmSettings(DrmBuilder builder) {
        this.schemeUuid = builder.schemeUuid;
        this.licenseUri = builder.licenseUri;
    }
}
