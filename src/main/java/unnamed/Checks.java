/*
 * Static precondition helpers: the check methods throw only when their boolean is false, while the
 * two message methods throw every time with the given message.
 */
package unnamed;

/**
 * Preconditions: each throws when its condition does not hold.
 */
public final class Checks {
    public static void checkArgument(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }

    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    /**
     * Always throws, but it is declared void, so a caller that must return a value still needs its
     * own return or throw after it.
     */
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
