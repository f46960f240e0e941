// Stand-in for the media engine's payload reader factory: holds its flags and formats.
package unnamed;

/**
 * Holds the flags and formats it is constructed with; both are final and never changed here.
 */
public final class PayloadReaderFactory {
    public final int flags;
    public final SequenceConstants formats;

    public PayloadReaderFactory(int flags, SequenceConstants formats) {
        this.flags = flags;
        this.formats = formats;
    }
}
