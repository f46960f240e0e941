/*
 * Holds the StateBuilder it was made from, fixed at construction.
 */
package unnamed;

public class BaseState {
    public final StateBuilder builder;

    public BaseState(StateBuilder builder) {
        this.builder = builder;
    }
}
