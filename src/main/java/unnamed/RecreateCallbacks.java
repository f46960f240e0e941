/*
 * Follows one activity through lifecycle callbacks: started and destroyed only set flags. Once the
 * activity is destroyed without having started, the next matching pause queues a reflective stop
 * of the recorded token on the main handler. Nothing here assigns token, so the caller must set
 * it, or the pause always returns early.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the activity being relaunched below API 28: once it is destroyed without starting again,
 * its pending stop is run for the token being recreated.
 */
public final class RecreateCallbacks implements Application.ActivityLifecycleCallbacks {
    public Activity activity;
    public Object token;
    /**
     * Recorded at construction because activity is cleared on destroy; after that, the hash is the
     * only way left to recognize the activity.
     */
    final int hash;
    boolean started;
    boolean destroyed;
    boolean stopQueued;

    public RecreateCallbacks(Activity activity) {
        this.activity = activity;
        this.hash = activity.hashCode();
    }

    @Override
    public void onActivityStarted(Activity a) {
        if (activity == a) started = true;
    }

    @Override
    public void onActivityPaused(Activity a) {
        if (!destroyed || stopQueued || started || a.hashCode() != hash || token == null) return;
        // Copied before token is cleared below, so the posted lambda still holds it.
        final Object stopped = token;
        try {
            final Object thread = RecreateHelper.mainThreadField.get(a);
            // Posting at the front runs the stop ahead of other pending messages. Any failure
            // inside is swallowed, including the exception thrown when neither stop method was
            // found.
            RecreateHelper.mainHandler.postAtFrontOfQueue(() -> {
                try {
                    if (RecreateHelper.performStopMethod != null) RecreateHelper.performStopMethod.invoke(thread, stopped, false, "recreate");
                    else RecreateHelper.legacyPerformStopMethod.invoke(thread, stopped, false);
                } catch (Throwable ignored) {
                }
            });
            // Set only after the post succeeds, so a failed reflective read leaves the flag false
            // and a later pause can retry.
            stopQueued = true;
            token = null;
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (activity == a) {
            activity = null;
            destroyed = true;
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle state) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle state) {
    }
}
