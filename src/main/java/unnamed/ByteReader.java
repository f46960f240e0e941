/*
 * Reads a byte array as big-endian unsigned values, moving a position that setPosition keeps
 * between 0 and limit. The array is reused across reset calls while it is large enough, so the
 * limit, not the array length, marks where the data ends.
 */
package unnamed;

/**
 * A byte array read big-endian from a position up to a limit.
 */
public final class ByteReader {
    public byte[] data = new byte[0];
    public int position;
    public int limit;

    public void setData(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    /** Empties the reader and makes room for limit bytes. */
    public void reset(int limit) {
        // A new array only when the old one is too short; older bytes past the new data stay in
        // place.
        if (data.length < limit) data = new byte[limit];
        setData(data, limit);
    }

    public void setPosition(int position) {
        // Position may equal limit, which leaves nothing to read.
        Checks.checkArgument(position >= 0 && position <= limit);
        this.position = position;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void skipBytes(int count) {
        setPosition(position + count);
    }

    public void readBytes(byte[] buffer, int offset, int count) {
        System.arraycopy(data, position, buffer, offset, count);
        position += count;
    }

    public int readUnsignedByte() {
        // Masking drops the sign: the byte -1 reads as 255.
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        // The left operand is read first, so the first byte is the high one: 0x01 0x02 gives 258.
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public int readUnsignedInt24() {
        // Same order over three bytes: 0x01 0x02 0x03 gives 66051.
        return readUnsignedShort() << 8 | readUnsignedByte();
    }
}
