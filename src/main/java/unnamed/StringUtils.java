/*
 * Static text helpers over CharSequence and String: a blank check, trimming, NFC normalization,
 * and substring and character search.
 */
package unnamed;

import java.text.Normalizer;

/**
 * Text helpers. The int argument of indexOf is a default-arguments mask, not a start index.
 */
public final class StringUtils {
    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) return false;
        }
        // An empty text counts as blank, since the loop finds no non-whitespace character.
        return true;
    }

    public static CharSequence trim(String text) {
        return text.trim();
    }

    public static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }

    public static boolean contains(CharSequence text, CharSequence part, boolean ignoreCase) {
        if (!ignoreCase) return text.toString().contains(part);
        final String whole = text.toString();
        final String wanted = part.toString();
        // The case-insensitive path tries every start that leaves room for the part; for example
        // "Radio" in "MY RADIO" matches at index 3, and an empty part matches at once.
        for (int i = 0; i + wanted.length() <= whole.length(); i++) {
            if (whole.regionMatches(true, i, wanted, 0, wanted.length())) return true;
        }
        return false;
    }

    public static int indexOf(CharSequence text, char c, int defaultsMask) {
        // defaultsMask does not affect the result; the search always starts at index 0 and gives
        // -1 when the character is absent.
        return text.toString().indexOf(c);
    }
}
