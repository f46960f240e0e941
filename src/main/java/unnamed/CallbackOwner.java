/*
 * Owns one Host, which creates and holds its own StateController on construction.
 */
package unnamed;

public final class CallbackOwner {
    public static final class Host {
        public final StateController controller = new StateController();
    }

    public final Host host = new Host();
}
