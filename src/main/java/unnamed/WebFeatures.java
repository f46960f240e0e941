/*
 * Answers false to every feature query, whatever name is passed.
 */
package unnamed;

/** Which optional WebView features this build has: it carries no androidx.webkit, so none. */
public final class WebFeatures {
    public static boolean isSupported(String feature) {
        return false;
    }
}
