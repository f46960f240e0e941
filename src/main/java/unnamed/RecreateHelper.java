/*
 * Looks up hidden platform members once, when the class loads; any lookup that throws leaves its
 * field null, so users such as RecreateCallbacks must check for null.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** Reflective handles for relaunching an activity below API 28; each is null where the platform lacks it. */
public final class RecreateHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Must stay above the Method fields, because static fields initialize in textual order; moved
     * below them, it would still be null there and every method lookup would fail.
     */
    static final Class<?> activityThread = find();
    public static final Field mainThreadField = (Field) open(Activity.class, "mMainThread");
    public static final Field tokenField = (Field) open(Activity.class, "mToken");
    public static final Method performStopMethod = (Method) open(activityThread, "performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method legacyPerformStopMethod = (Method) open(activityThread, "performStopActivity", IBinder.class, boolean.class);
    /**
     * Looked up only on API 26 and 27; on every other level it is null without trying.
     */
    public static final Method relaunchMethod = Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
            ? (Method) open(activityThread, "requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class)
            : null;

    static Class<?> find() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable t) {
            return null;
        }
    }

    static AccessibleObject open(Class<?> owner, String name, Class<?>... params) {
        try {
            // Only a lookup on Activity with no parameter types is treated as a field; everything
            // else is a method lookup, so a null owner throws here and yields null.
            AccessibleObject member = params.length == 0 && owner == Activity.class ? owner.getDeclaredField(name) : owner.getDeclaredMethod(name, params);
            member.setAccessible(true);
            return member;
        } catch (Throwable t) {
            return null;
        }
    }
}
