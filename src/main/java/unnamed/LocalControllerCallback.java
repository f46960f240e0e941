/*
 * Builds a ControllerCallback for a target with the type fixed at 0.
 */
package unnamed;

/** A controller in this process: it is sent the connection state as a binder. */
public class LocalControllerCallback extends ControllerCallback {
    public LocalControllerCallback(Object target) {
        super(target, (byte) 0);
    }
}
