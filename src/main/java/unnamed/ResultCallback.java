/*
 * Besides the two outcomes, implementers also report the session version they speak through
 * getSessionVersion.
 */
package unnamed;

/** Answers a session connection request: onConnect with the decision, or onError. */
public interface ResultCallback {
    void onConnect(Object decision);

    void onError(Throwable error);

    int getSessionVersion();
}
