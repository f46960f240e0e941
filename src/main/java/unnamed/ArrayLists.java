/*
 * The returned list writes through to the array and cannot grow or shrink.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ArrayLists {
    /** A fixed-size list view of the array. */
    public static List listOf(Object[] items) {
        return Arrays.asList(items);
    }
}
