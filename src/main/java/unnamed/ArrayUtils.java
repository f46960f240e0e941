/*
 * The copy is resizable and independent of the array once made.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ArrayUtils {
    /** A new list holding the array's items. */
    public static List toList(Object[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
