/*
 * A mutable two-slot holder; both slots start null until a caller sets them.
 */
package unnamed;

public final class TaskArgs {
    public Object first;
    public Object second;
}
