/*
 * Declares success and failure callbacks; success carries a WebBridge.
 */
package unnamed;

/** Told the outcome of loading the emoji font and its metadata. */
public interface LoaderCallback {
    void onLoaded(WebBridge metadata);

    void onFailed(Throwable error);
}
