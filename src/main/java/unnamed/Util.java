/*
 * Small static helpers with no shared state: saturating addition, a floor binary search, clamping,
 * first and last list access, and warning logs.
 */
package unnamed;

import android.util.Log;

import java.util.List;

public final class Util {
    /** x + y, or Long.MAX_VALUE / Long.MIN_VALUE when the sum overflows. */
    public static long addWithOverflowDefault(long x, long y) {
        // Long addition wraps on overflow, so Long.MAX_VALUE + 1 gives Long.MIN_VALUE. The check
        // below sees the sign flip and returns Long.MAX_VALUE because the wrapped result is
        // negative.
        final long result = x + y;
        // Overflow only when both operands have the sign the result lacks.
        if (((x ^ result) & (y ^ result)) < 0) return result < 0 ? Long.MAX_VALUE : Long.MIN_VALUE;
        return result;
    }

    /**
     * Index of the last element at or below value in the ascending array. With none there it is
     * -1, or 0 when stayInBounds.
     */
    public static int binarySearchFloor(long[] array, long value, boolean stayInBounds) {
        int low = 0;
        int high = array.length - 1;
        int found = -1;
        while (low <= high) {
            // The unsigned shift halves the sum as if unsigned, so the midpoint stays right even
            // when low + high passes Integer.MAX_VALUE.
            final int mid = (low + high) >>> 1;
            // On a match the search moves right, so among duplicates the last one wins. For
            // example, {10, 20, 20, 30} gives 2 for 20 and for 25, and -1 for 5 (0 when
            // stayInBounds). An empty array skips the loop.
            if (array[mid] <= value) {
                found = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return stayInBounds ? Math.max(0, found) : found;
    }

    public static long constrain(long value, long min, long max) {
        // When min is greater than max, the outer max wins and the result is min.
        return Math.max(min, Math.min(value, max));
    }

    public static Object firstOrDefault(List list, Object fallback) {
        return list.isEmpty() ? fallback : list.get(0);
    }

    public static Object last(List list) {
        if (list.isEmpty()) throw new java.util.NoSuchElementException("List is empty.");
        return list.get(list.size() - 1);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }
}
