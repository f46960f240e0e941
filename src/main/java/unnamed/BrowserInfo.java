package unnamed;

/** The browser a browser-service call comes from. */
public final class BrowserInfo {
}
