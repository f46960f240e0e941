// Stand-in for the media-session framework's platform browser service: answers from its host.
package unnamed;

import android.os.Bundle;
import android.service.media.MediaBrowserService;

import java.util.List;

public final class BrowserServiceImpl extends MediaBrowserService {
    public final WebBridge bridge;
    public final MediaBrowserHost host;

    public BrowserServiceImpl(WebBridge bridge, MediaBrowserHost host) {
        this.bridge = bridge;
        this.host = host;
    }

    @Override
    public BrowserRoot onGetRoot(String packageName, int uid, Bundle hints) {
        // Every caller gets the same root, whatever its package, uid or hints.
        return host.root;
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<android.media.browse.MediaBrowser.MediaItem>> result) {
        // The same children are sent at once for any parent id.
        result.sendResult(host.children);
    }
}
