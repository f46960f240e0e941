/*
 * Pairs a font file's Uri with the provider's result code, both fixed at construction.
 */
package unnamed;

import android.net.Uri;

/** A fetched font file: where it is and the provider's result (0 ok, 1 not found, 2 unavailable). */
public final class FontInfo {
    public final Uri uri;
    public final int resultCode;

    public FontInfo(Uri uri, int resultCode) {
        this.uri = uri;
        this.resultCode = resultCode;
    }
}
