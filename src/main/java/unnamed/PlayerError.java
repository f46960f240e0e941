// Stand-in for the media engine's playback exception: a message and an error code.
package unnamed;

/**
 * Carries an int error code beside the exception message; both are fixed at construction.
 */
public final class PlayerError extends Exception {
    public final int errorCode;

    public PlayerError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
