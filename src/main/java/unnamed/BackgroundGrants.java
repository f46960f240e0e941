/*
 * Reads two platform states fresh on every call: whether notifications may be posted and whether
 * the battery exemption is held. Nothing is cached.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * The grants background playback needs.
 */
public final class BackgroundGrants {
    /** Whether the app may post notifications. */
    public static boolean areNotificationsEnabled(Context context) {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    /** Whether the app is exempt from battery optimization. */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        final PowerManager power = context.getSystemService(PowerManager.class);
        // Without a PowerManager the answer is false.
        return power != null && power.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
