/*
 * Joins the items of any Iterable into one string.
 */
package unnamed;

/** The int argument of joinToString is a default-arguments mask: only the separator is given. */
public final class IterableUtils {
    public static String joinToString(Iterable items, CharSequence separator, Object unused, int defaultsMask) {
        final StringBuilder sb = new StringBuilder();
        int count = 0;
        for (Object item : items) {
            // The separator goes before every item but the first: [a, b, c] gives "a, b, c", and
            // no items give an empty string.
            if (count++ > 0) sb.append(separator);
            sb.append(item);
        }
        return sb.toString();
    }
}
