/*
 * Reads the device's SDK level once, when the class initializes.
 */
package unnamed;

import android.os.Build;

/** The platform level the trace calls run on. */
public final class TraceSupport {
    public static final int level = Build.VERSION.SDK_INT;
}
