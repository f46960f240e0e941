/*
 * A single-method callback with no arguments, onSessionStarted.
 */
package unnamed;

public interface RegistrationListener {
    void onSessionStarted();
}
