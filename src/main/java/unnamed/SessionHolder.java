/*
 * Holds at most one connection, null until a caller assigns it.
 */
package unnamed;

public final class SessionHolder {
    public interface Connection {
        void disconnect();
    }

    public Connection connection;
}
