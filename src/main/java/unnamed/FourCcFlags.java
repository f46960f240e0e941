package unnamed;

/**
 * Holds a bit set. Kind 1, set by the int constructor, prints it as a FOURCC string; kind 0 uses
 * Object.toString.
 */
public abstract class FourCcFlags {
    public int flags;

    /**
     * Converts 4-byte value to FOURCC string
     * @param value (int) 4-byte value
     * @return (String) FOURCC string
     */
    public static String toFourCc(int value) {
        StringBuilder fourCC = new StringBuilder();
        // The most significant byte comes first. Example: 0x41424344 gives "ABCD".
        fourCC.append(((char) ((value >> 24) & 0xFF)));
        fourCC.append(((char) ((value >> 16) & 0xFF)));
        fourCC.append(((char) ((value >> 8) & 0xFF)));
        fourCC.append(((char) (value & 0xFF)));
        return fourCC.toString();
    }

    public void addFlags(int flags) {
        this.flags |= flags;
    }

    public boolean hasFlags(int flags) {
        // True only when every requested bit is set, so asking for 0 is always true.
        return (this.flags & flags) == flags;
    }

    // Kind 1 prints the flags as a FOURCC code.
    @Override
    public String toString() {
        switch (kind) {
            case 1: {
                return toFourCc(flags);
            }
            default: {
                return super.toString();
            }
        }
    }
    
    public final byte kind;
    
    public FourCcFlags(int flags) {
        this.kind = 1;
        this.flags = flags;
    }
    
    public FourCcFlags() {
        this.kind = 0;
    }
    
}
