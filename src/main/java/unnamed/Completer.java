/*
 * A sink that is given one value to complete with.
 */
package unnamed;

public interface Completer {
    void complete(Object value);
}
