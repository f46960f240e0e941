/*
 * Posts named events to the main thread and hands each to the bridge of the activity that is
 * current at that moment.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.jonathanpuckey.radiogarden.MainActivity;

/**
 * Sends native events to the page through the live activity's bridge, on the main thread.
 */
public final class EventDispatcher {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void emit(final Object data, final String eventName) {
        mainHandler.post(() -> {
            // The activity is read when the task runs, not when emit is called; with no activity
            // or no bridge the event is dropped.
            final MainActivity activity = MainActivity.instance;
            if (activity != null && activity.bridge != null) activity.bridge.dispatch(data, eventName);
        });
    }
}
