// Stand-in for the media-session framework's browser service host: holds the connection being served,
// the root it offers and the children it loads.
package unnamed;

import android.service.media.MediaBrowserService;

import java.util.List;

/**
 * All fields are public, mutable and start null; children is a raw List with untyped elements.
 */
public class MediaBrowserHost {
    public ConnectionRecord currentConnection;
    public MediaBrowserService.BrowserRoot root;
    public List children;
}
