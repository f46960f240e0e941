/*
 * Holds one nullable change listener that can be set or replaced at any time.
 */
package unnamed;

public final class ListenerHolder {
    public interface ChangeListener {
        void notifyChanged();
    }

    public ChangeListener listener;
}
