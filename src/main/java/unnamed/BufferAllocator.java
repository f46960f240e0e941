// Stand-in for the media engine's buffer allocator.
package unnamed;

/**
 * Only keeps the type byte given at construction.
 */
public final class BufferAllocator {
    public final byte type;

    public BufferAllocator(byte type) {
        this.type = type;
    }
}
