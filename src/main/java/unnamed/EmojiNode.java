/*
 * Builds a codepoint trie for emoji lookup: put walks down one child per codepoint, creating
 * missing children, and the last node reached stores the entry.
 */
package unnamed;

import android.util.SparseArray;

/** A trie over codepoints; the node an emoji's last codepoint reaches holds the emoji. */
public final class EmojiNode {
    public final SparseArray<EmojiNode> children;
    public EmojiEntry data;

    public EmojiNode(int size) {
        this.children = new SparseArray<>(size);
    }

    public EmojiNode get(int codepoint) {
        return children.get(codepoint);
    }

    /** Adds entry under its codepoints start..end. */
    public void put(EmojiEntry entry, int start, int end) {
        final int codepoint = entry.codepointAt(start);
        EmojiNode node = get(codepoint);
        if (node == null) {
            node = new EmojiNode(1);
            children.put(codepoint, node);
        }
        // end is inclusive: put(e, 0, 2) makes or reuses nodes for codepoints 0, 1 and 2 and
        // stores e on the third; a repeated sequence overwrites data.
        if (end > start) node.put(entry, start + 1, end);
        else node.data = entry;
    }
}
