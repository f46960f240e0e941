// Stand-in for the media engine's immutable list (the empty one).
package unnamed;

public final class FixedList {
    /**
     * One shared instance with no elements, fields or behavior of its own.
     */
    public static final FixedList EMPTY = new FixedList();
}
