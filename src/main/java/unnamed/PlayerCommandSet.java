package unnamed;

/**
 * A fixed set of int commands, checked by a linear scan.
 */
public final class PlayerCommandSet {
    public static final PlayerCommandSet EMPTY = new PlayerCommandSet();
    public final int[] commands;

    public PlayerCommandSet(int... commands) {
        // The varargs array is stored without copying, so writes to an array passed in directly
        // change the set.
        this.commands = commands;
    }

    public boolean contains(int command) {
        for (int c : commands) if (c == command) return true;
        return false;
    }
}
