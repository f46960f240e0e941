/*
 * A single-method callback that receives a playlist typed as Object.
 */
package unnamed;

public interface Observer {
    void accept(Object playlist);
}
