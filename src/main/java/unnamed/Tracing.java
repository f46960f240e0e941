/*
 * Opens a named platform trace section, which the caller must end on the same thread.
 */
package unnamed;

import android.os.Trace;

public final class Tracing {
    public static void begin(String sectionName) {
        Trace.beginSection(sectionName);
    }
}
