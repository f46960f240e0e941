/*
 * Runs a sleep timer: a task is posted on a Handler after a delay, its end time or a play-to-end
 * flag is kept in fields, and each change to the timer's status is emitted as a
 * "sleep-timer-changed" event. clearTimer resets the state, and both startTimer and
 * cancelAndNotify call it first. The same untyped fields also back nested scroll dispatch, where
 * they are cast to a scroll view, two parents and a scratch array. Which casts are valid depends
 * on what the constructor was given.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;
import android.view.ViewParent;

import androidx.core.widget.NestedScrollView;

import org.json.JSONException;
import org.json.JSONObject;

public final class SleepTimer {
    public static final SharedState sharedState = new SharedState();
    /**
     * Returned as the nested scroll parent for input type 0.
     */
    public Object primaryParent;
    /**
     * Used as the Handler for the timer task, and as the nested scroll parent for input type 1.
     */
    public Object handler;
    /**
     * Holds the posted TaskRunnable, or the NestedScrollView that nested scroll events come from.
     */
    public Object timerTask;
    /**
     * Holds the end time as a Long of epoch milliseconds, or a two-element int array reused by
     * dispatchNestedScroll.
     */
    public Object endTime;
    public boolean sleepWhenPlayedToEnd;

    public SleepTimer(OutputEventListener outputEventListener, ExtractorSink extractorOutput, ServiceClient client, ResultCallback callback, boolean sleepOnTV) {
        this.primaryParent = outputEventListener;
        this.handler = extractorOutput;
        this.timerTask = client;
        this.endTime = callback;
        this.sleepWhenPlayedToEnd = sleepOnTV;
    }

    public void cancelAndNotify() {
        try {
            // This is computed before clearTimer because clearTimer resets all three fields; the
            // event is sent only if something had been set.
            boolean notify = this.timerTask != null || this.sleepWhenPlayedToEnd || this.endTime != null;
            clearTimer();
            if (notify) {
                Handler mainHandler = EventDispatcher.mainHandler;
                EventDispatcher.emit(new JSONObject().put("time", JSONObject.NULL), "sleep-timer-changed");
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public void clearTimer() {
        // A callback is removed only when a task was actually posted.
        if (((TaskRunnable) this.timerTask) != null) {
            ((Handler) this.handler).removeCallbacks((TaskRunnable) this.timerTask);
        }
        this.timerTask = null;
        this.endTime = null;
        this.sleepWhenPlayedToEnd = false;
    }

    // Reports an unconsumed nested scroll to the parent for the given input type.
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        int[] result;
        NestedScrollView view = (NestedScrollView) this.timerTask;
        // When the flag is false, nothing is dispatched.
        if (!this.sleepWhenPlayedToEnd) {
            return false;
        }
        ViewParent parent = getNestedScrollParent(type);
        if (parent == null) {
            return false;
        }
        // When all four deltas are zero, nothing is dispatched and the offset is reported as zero.
        if (!(dxConsumed == 0 && dyConsumed == 0 && dxUnconsumed == 0 && dyUnconsumed == 0)) {
            int startX = 0;
            int startY = 0;
            if (offsetInWindow != null) {
                view.getLocationInWindow(offsetInWindow);
                startX = offsetInWindow[0];
                startY = offsetInWindow[1];
            }
            // Without a caller array, a lazily allocated array kept in endTime is used and zeroed
            // before each call.
            if (consumed == null) {
                Object ptr = this.endTime;
                if (ptr == null) {
                    result = new int[2];
                    this.endTime = result;
                } else {
                    result = (int[]) ptr;
                }
                result[0] = 0;
                result[1] = 0;
            } else {
                result = consumed;
            }
            if (parent instanceof ConsumingNestedScrollParent) {
                ((ConsumingNestedScrollParent) parent).onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, result);
            } else {
                // A parent without a consumed-reporting callback is treated as having consumed all
                // unconsumed distance.
                result[0] = result[0] + dxUnconsumed;
                result[1] = result[1] + dyUnconsumed;
                if (parent instanceof TypedNestedScrollParent) {
                    ((TypedNestedScrollParent) parent).onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
                } else if (type == 0) {
                    try {
                        parent.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
                    } catch (AbstractMethodError e) {
                        Log.e("ViewParentCompat", "ViewParent " + parent + " does not implement interface method onNestedScroll", e);
                    }
                }
            }
            if (offsetInWindow == null) {
                return true;
            }
            // The offset becomes how far the view moved in the window during dispatch. For
            // example, a start y of 100 and a new y of 120 gives 20.
            view.getLocationInWindow(offsetInWindow);
            offsetInWindow[0] = offsetInWindow[0] - startX;
            offsetInWindow[1] = offsetInWindow[1] - startY;
            return true;
        } else if (offsetInWindow == null) {
            return false;
        } else {
            offsetInWindow[0] = 0;
            offsetInWindow[1] = 0;
            return false;
        }
    }

    public ViewParent getNestedScrollParent(int type) {
        if (type == 0) {
            return (ViewParent) this.primaryParent;
        }
        // Input types other than 0 and 1 have no parent, so dispatchNestedScroll returns false for
        // them.
        if (type != 1) {
            return null;
        }
        return (ViewParent) this.handler;
    }

    public JSONObject startTimer(double sleepInSeconds) {
        clearTimer();
        // Negative durations clamp to zero. For example, 1.5 seconds gives 1500 ms, and endTime
        // becomes now plus 1500.
        long timeLapse = (long) Math.max(0.0d, sleepInSeconds * 1000.0d);
        this.endTime = Long.valueOf(System.currentTimeMillis() + timeLapse);
        this.timerTask = new TaskRunnable(this, (byte) 26);
        ((Handler) this.handler).postDelayed((TaskRunnable) this.timerTask, timeLapse);
        JSONObject status = toJson();
        EventDispatcher.emit(status, "sleep-timer-changed");
        return status;
    }

    public void sleepWhenPlayedToEnd() {
        // Takes down any pending countdown, so play-to-end mode is the only timer left.
        clearTimer();
    }

    public JSONObject toJson() {
        try {
            // Play-to-end takes precedence over a set end time; the result is null when neither is
            // set.
            if (this.sleepWhenPlayedToEnd) {
                return new JSONObject().put("sleepWhenPlayedToEnd", true);
            }
            if (this.endTime != null) {
                return new JSONObject().put("time", ((Long) this.endTime).longValue());
            }
            return null;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public SleepTimer() {
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
