/*
 * Holds the URI a load reads from, fixed at construction.
 */
package unnamed;

import android.net.Uri;

/** Where a load reads from. */
public final class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
