// Stand-in for the media engine's HTTP data source settings.
package unnamed;

/**
 * Mutable fields only: timeouts start at 0, flags at false and userAgent at null until set.
 */
public final class HttpConfig {
    public String userAgent;
    public int connectTimeoutMs;
    public int readTimeoutMs;
    public boolean allowCrossProtocolRedirects;
    public boolean keepPostOnRedirect;
}
