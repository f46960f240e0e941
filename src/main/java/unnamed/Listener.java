/*
 * Declares one callback that configures a given output object.
 */
package unnamed;

public interface Listener {
    void configure(Object output);
}
