/*
 * Reads one codepoint of an emoji from its FlatBuffer table; a table without the codepoint vector
 * reads as 0.
 */
package unnamed;

/** One emoji's table: field 4 is its id, field 16 the vector of its codepoints. */
public final class EmojiMetadataItem extends FlatTable {
    public int codepoint(int index) {
        final int offset = fieldOffset(16);
        return offset != 0 ? buffer.getInt(vector(offset) + index * 4) : 0;
    }
}
