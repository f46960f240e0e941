/*
 * Collects static utilities: a lazily made background executor, int clamping, warning logs, a
 * lateinit error and locale-independent upper-casing.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Helpers {
    private static ExecutorService background;

    /** One shared daemon thread for work that must stay off the main thread. */
    public static synchronized Executor backgroundExecutor() {
        // Synchronizing on the class makes concurrent first calls create a single executor; its
        // one thread runs tasks in submission order.
        if (background == null) {
            background = Executors.newSingleThreadExecutor(runnable -> {
                final Thread thread = new Thread(runnable, "background");
                // A daemon thread, so the idle thread does not keep the process from exiting.
                thread.setDaemon(true);
                return thread;
            });
        }
        return background;
    }

    public static int coerceAtMost(int value, int maximum) {
        // coerceAtMost(12, 10) gives 10; 7 stays 7.
        return Math.min(value, maximum);
    }

    public static void logException(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    /** Reports a late-initialized property read before it was set. */
    public static void throwUninitialized(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }

    public static String toUpperInvariant(String text) {
        // Locale.US avoids locale-specific mappings such as the Turkish dotted and dotless i.
        return text.toUpperCase(Locale.US);
    }
}
