/*
 * A callback that is handed a key to dispose of.
 */
package unnamed;

public interface Disposer {
    void dispose(Object key);
}
