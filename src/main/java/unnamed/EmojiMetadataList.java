/*
 * Opens a little-endian FlatBuffer at its root table and hands out emoji items by index, reusing
 * an item object the caller supplies.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Root table of the emoji metadata FlatBuffer; field 6 is the vector of items. */
public final class EmojiMetadataList extends FlatTable {
    /** Reads the root table at the buffer's position. */
    public EmojiMetadataList(ByteBuffer root) {
        root.order(ByteOrder.LITTLE_ENDIAN);
        this.buffer = root;
        // The first int at the buffer position is the root table's offset from that position.
        this.position = root.getInt(root.position()) + root.position();
    }

    /** Points into at item index of the list and returns it, or null without a list. */
    public EmojiMetadataItem item(EmojiMetadataItem into, int index) {
        final int offset = fieldOffset(6);
        if (offset == 0) return null;
        final int at = vector(offset) + index * 4;
        into.buffer = buffer;
        // Each vector slot holds an offset measured from the slot itself, so the item table starts
        // at the slot plus its value.
        into.position = at + buffer.getInt(at);
        return into;
    }
}
