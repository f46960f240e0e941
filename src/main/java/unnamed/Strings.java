/*
 * Two small helpers: prefix-then-number concatenation, and a null check that throws
 * NullPointerException.
 */
package unnamed;

import java.util.Objects;

public final class Strings {
    public static String appendInt(int value, String prefix) {
        return prefix + value;
    }

    public static void checkValue(Object value) {
        Objects.requireNonNull(value);
    }
}
