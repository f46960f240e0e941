/*
 * Checks a permission for the calling process by passing the current pid and uid to
 * Context.checkPermission.
 */
package unnamed;

import android.content.Context;
import android.os.Process;

public final class ContextCompat {
    /** checkSelfPermission: PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
