/*
 * Wraps an iterator over a LineSequence's lines, handing each line back typed as Object.
 */
package unnamed;

import java.util.Iterator;

/** Walks the lines of a sequence. */
public class SequenceIterator {
    private final Iterator<String> lines;

    public SequenceIterator(LineSequence sequence) {
        // The iterator is taken once here, so each SequenceIterator walks the lines a single time.
        this.lines = sequence.lines.iterator();
    }

    public boolean hasNext() {
        return lines.hasNext();
    }

    public Object next() {
        // Throws NoSuchElementException past the end, as Iterator.next does.
        return lines.next();
    }
}
