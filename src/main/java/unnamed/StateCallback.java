/*
 * Receives a result as two values in one call: a box header and a TTML subtitle.
 */
package unnamed;

public interface StateCallback {
    void onResult(BoxHeaderInfo header, TtmlSubtitle subtitle);
}
