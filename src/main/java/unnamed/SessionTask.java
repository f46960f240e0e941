/*
 * One session operation: given the session, the calling controller and an int, it returns any
 * result.
 */
package unnamed;

public interface SessionTask {
    Object run(SessionImpl session, Metadata controller, int value);
}
