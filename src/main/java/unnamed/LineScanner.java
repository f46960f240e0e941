/*
 * Walks lines by handing a LineSequence of the text to SequenceIterator.
 */
package unnamed;

/** Walks the lines of a text. */
public final class LineScanner extends SequenceIterator {
    public LineScanner(String text) {
        super(new LineSequence(text));
    }
}
