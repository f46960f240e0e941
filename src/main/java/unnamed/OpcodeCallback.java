/*
 * Carries one opcode byte that names a session event for the dispatcher.
 */
package unnamed;

/** A session event posted to the dispatcher, named by its opcode. */
public final class OpcodeCallback {
    public final byte opcode;

    public OpcodeCallback(byte opcode) {
        this.opcode = opcode;
    }
}
