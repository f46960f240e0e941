/*
 * Drives the app's WebView on behalf of MainActivity. When a page finishes it flushes cookies,
 * runs the page-finished script and tells the activity the page loaded. It then pushes three
 * events into the page through the activity's bridge: the color scheme, the network status and an
 * "active" app state. When a page starts it runs the document-start script only if WebFeatures
 * does not report DOCUMENT_START_SCRIPT as supported. Navigation stays in the WebView only for
 * stations.example and its subdomains, and any other URL is handed to a VIEW intent.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jonathanpuckey.radiogarden.MainActivity;

import java.util.Objects;

public final class RadioWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public RadioWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        Objects.requireNonNull(webView);
        super.onPageFinished(webView, url);
        // Flushing writes the page's cookies to storage at once rather than waiting for a later
        // sync.
        CookieManager.getInstance().flush();
        webView.evaluateJavascript(Scripts.pageFinished.get(), null);
        MainActivity mainActivity = this.activity;
        int requestCode = MainActivity.requestCode;
        mainActivity.onPageLoaded();
        WebBridge bridge = this.activity.bridge;
        if (bridge != null) {
            // The night bits of uiMode pick the value: UI_MODE_NIGHT_YES gives "dark", and any
            // other setting, including undefined, gives "light".
            bridge.dispatch((this.activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? "dark" : "light", "color-scheme");
            WebBridge statusBridge = this.activity.bridge;
            if (statusBridge != null) {
                // The bridge is read again from the activity before each dispatch. Wherever it is
                // null, Helpers.throwUninitialized is called instead of dispatching.
                Object systemService = this.activity.getSystemService("connectivity");
                Objects.requireNonNull(systemService);
                ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
                String status = "offline";
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    // Status is "online" only when an active network exists and its capabilities
                    // are known and include capability 12. With no active network, the branch
                    // below sends "offline".
                    if (networkCapabilities != null && networkCapabilities.hasCapability(12)) {
                        status = "online";
                    }
                    statusBridge.dispatch(status, "networkStatusDidChange");
                    WebBridge stateBridge = this.activity.bridge;
                    if (stateBridge != null) {
                        stateBridge.dispatch("active", "app-changed-state");
                        return;
                    } else {
                        Helpers.throwUninitialized("bridge");
                        throw null;
                    }
                }
                statusBridge.dispatch("offline", "networkStatusDidChange");
                WebBridge offlineStateBridge = this.activity.bridge;
                if (offlineStateBridge != null) {
                    offlineStateBridge.dispatch("active", "app-changed-state");
                    return;
                } else {
                    Helpers.throwUninitialized("bridge");
                    throw null;
                }
            }
            Helpers.throwUninitialized("bridge");
            throw null;
        }
        Helpers.throwUninitialized("bridge");
        throw null;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Objects.requireNonNull(webView);
        super.onPageStarted(webView, url, bitmap);
        if (!WebFeatures.isSupported("DOCUMENT_START_SCRIPT")) {
            webView.evaluateJavascript(Scripts.documentStart.get(), null);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Objects.requireNonNull(webView);
        Objects.requireNonNull(webResourceRequest);
        Uri url = webResourceRequest.getUrl();
        String host = url.getHost();
        // A URL with no host becomes "", which matches neither test below and so goes to the
        // external intent.
        if (host == null) {
            host = "";
        }
        // "stations.example" and "radio.stations.example" stay in the WebView, while
        // "otherstations.example" does not, because the suffix test needs the leading dot.
        if (host.equals("stations.example") || host.endsWith(".stations.example")) {
            return false;
        }
        try {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", url));
        } catch (Throwable e) {
            // no app can open the link; it is dropped
        }
        // Returning true stops the WebView from loading the URL, whether or not an activity was
        // started.
        return true;
    }
}
