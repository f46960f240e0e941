/*
 * Records the last index and value forwarded to an owner; the static helper always overwrites both
 * together.
 */
package unnamed;

/** Keeps the last value change its listener forwarded. */
public class Owner {
    /**
     * Still -1 means notifyValueChanged has not run, unless it was called with index -1.
     */
    public int index = -1;
    public float value;

    public static void notifyValueChanged(Owner owner, int index, float value) {
        owner.index = index;
        owner.value = value;
    }
}
