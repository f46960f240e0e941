/*
 * Builds a typeface from the file path of the first fetched font.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/** Creates typefaces from fetched font files. */
public final class TypefaceFactoryImpl {
    /** A typeface from the first font's file; style is not applied. */
    public Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
        // An empty array gives null; fonts after the first are never read.
        if (fonts.length == 0) return null;
        return Typeface.createFromFile(fonts[0].uri.getPath());
    }
}
