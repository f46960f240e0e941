/*
 * A checked exception that carries only a message and is thrown by message targets.
 */
package unnamed;

/** A failure while playing, raised by a message target. */
public final class PlaybackFailure extends Exception {
    public PlaybackFailure(String message) {
        super(message);
    }
}
