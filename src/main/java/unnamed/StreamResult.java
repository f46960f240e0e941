/*
 * An immutable pair of a URL and an HLS flag, stored as given without checks.
 */
package unnamed;

/** A resolved stream: the URL to play and whether it is an HLS playlist. */
public final class StreamResult {
    public final String url;
    public final boolean hls;

    public StreamResult(String url, boolean hls) {
        this.url = url;
        this.hls = hls;
    }
}
