/*
 * Locates FlatBuffer fields and vector elements for subclasses, which must set buffer and position
 * before calling either method.
 */
package unnamed;

import java.nio.ByteBuffer;

/** A FlatBuffer table: little-endian buffer and the table's position in it. */
public abstract class FlatTable {
    public ByteBuffer buffer;
    public int position;

    /** Offset of a field from the table start, read from its vtable; 0 when absent. */
    public int fieldOffset(int vtableOffset) {
        final int vtable = position - buffer.getInt(position);
        // The vtable's first short is its size in bytes, so slot 16 in an 8-byte vtable reads as
        // absent.
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }

    /** Start of the elements of the vector a field at this offset points to. */
    public int vector(int fieldOffset) {
        final int at = fieldOffset + position;
        // The extra 4 skips the vector's length prefix.
        return at + buffer.getInt(at) + 4;
    }
}
