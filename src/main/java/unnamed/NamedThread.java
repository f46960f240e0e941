/*
 * A Thread that takes its name at construction and runs the given target.
 */
package unnamed;

/** A thread with the given name. */
public final class NamedThread extends Thread {
    public NamedThread(Runnable target, String name) {
        super(target, name);
    }
}
