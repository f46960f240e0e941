/*
 * Both counts start at zero and both sent flags start true.
 */
package unnamed;

/** Counts the app's started and resumed activities; TaskRunnable 24 sends pause and stop from them. */
public final class AppLifecycleOwner {
    public final LifecycleTracker registry = new LifecycleTracker();
    public int startedCount;
    public int resumedCount;
    public boolean pauseSent = true;
    public boolean stopSent = true;
}
