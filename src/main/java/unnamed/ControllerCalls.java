/*
 * Disconnects a controller callback only by setting its disconnected flag.
 */
package unnamed;

public final class ControllerCalls {
    public static void disconnect(ControllerCallback callback) {
        callback.disconnected = true;
    }
}
