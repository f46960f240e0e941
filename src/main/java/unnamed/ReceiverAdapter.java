/*
 * Holds one receiver, fixed at construction.
 */
package unnamed;

/** Hands an audio output's callbacks on to a receiver. */
public final class ReceiverAdapter {
    public final Receiver receiver;

    public ReceiverAdapter(Receiver receiver) {
        this.receiver = receiver;
    }
}
