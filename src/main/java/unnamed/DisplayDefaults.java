// Stand-in for the media session's default bitmap size: the display's larger side.
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.function.Supplier;

public final class DisplayDefaults {
    /**
     * Reads the system display metrics on every call, so a rotation is picked up; e.g. 1080 by
     * 2400 gives 2400, boxed as an Integer.
     */
    public static final Supplier<Object> bitmapSizeSupplier = () -> {
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    };
}
