/*
 * Hosts the station site in a full-window WebView and answers the page's NativeBridge calls on the
 * UI thread through a WebBridge. The static instance and state fields let other code reach the
 * live activity and tell whether it is resumed. Playback queries read the controller of the
 * running PlaybackService, so they give null or false while no service exists. onPageLoaded shows
 * a background-permission sheet, and the sheet is refreshed when the user comes back from a
 * settings screen or answers the notification request.
 */
package com.jonathanpuckey.radiogarden;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jonathanpuckey.radiogarden.player.PlaybackService;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DeviceBridge;
import unnamed.JsCallback;
import unnamed.PermissionDialogHelper;
import unnamed.PlaybackController;
import unnamed.PlayerCommandHandler;
import unnamed.Preferences;
import unnamed.RadioWebViewClient;
import unnamed.StorageBridge;
import unnamed.TaskRunnable;
import unnamed.WebBridge;

/** Shows the station site in a WebView and answers its calls through the bridge. */
public class MainActivity extends Activity implements Preferences {
    public static final String SITE = "https://stations.example/";
    /** The request code of the notification permission request. */
    public static int requestCode = 1001;
    /** 1 while the activity is resumed, else 0. */
    public static int state;
    /**
     * The activity created last; onDestroy clears it only while it still points at that same
     * activity.
     */
    public static MainActivity instance;

    public WebBridge bridge;
    public WebView webView;
    public PermissionDialogHelper permissions;
    /**
     * Network events arrive off the UI thread, so each of the three posts the same TaskRunnable to
     * it; available, lost and capability changes are all handled alike.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            runOnUiThread(new TaskRunnable(MainActivity.this, (byte) 19));
        }

        @Override
        public void onLost(Network network) {
            runOnUiThread(new TaskRunnable(MainActivity.this, (byte) 19));
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
            runOnUiThread(new TaskRunnable(MainActivity.this, (byte) 19));
        }
    };

    /** The object the page calls: an id, a function name and the JSON arguments. */
    public final class PageInterface {
        @JavascriptInterface
        public void call(final String id, final String fn, final String args) {
            // JavaScript interface methods run on a WebView thread, so the work moves to the UI
            // thread, where the bridge and the WebView may be used.
            runOnUiThread(() -> {
                try {
                    // A null or empty args string becomes an empty array; the JsCallback carries
                    // the id so the answer goes to the matching call.
                    bridge.dispatchCall(fn, args == null || args.isEmpty() ? new JSONArray() : new JSONArray(args), new JsCallback(webView, id));
                } catch (Throwable error) {
                    // Any failure, unparsable args included, still resolves the call's id, with
                    // null.
                    new JsCallback(webView, id).resolve(null);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so code reached during the rest of setup can already find this activity.
        instance = this;
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new RadioWebViewClient(this));
        // PageInterface reads this field at call time, so the bridge must exist before the
        // interface is added and the page loads.
        bridge = new WebBridge(this, webView, new StorageBridge(this), new DeviceBridge(this));
        // Added before loadUrl because a JavaScript interface becomes visible to the page only
        // from the next load onward.
        webView.addJavascriptInterface(new PageInterface(), "NativeBridge");
        setContentView(webView);
        // Paired with the unregister in onDestroy; without it the callback would keep posting to a
        // destroyed activity.
        getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(networkCallback);
        permissions = new PermissionDialogHelper(this, this);
        webView.loadUrl(SITE);
    }

    /** The page has loaded: the background-permission sheet shows over it. */
    public void onPageLoaded() {
        permissions.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        state = 1;
        // back from a settings screen: the open sheet refreshes its badges
        if (permissions.dialog != null) permissions.refreshState();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, as onResume sets it after super.onResume, so state reads 1
        // only between the two.
        state = 0;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] names, int[] results) {
        // Only answers to this activity's own request code matter, and only while the sheet is
        // open to show them.
        if (code == requestCode && permissions.dialog != null) permissions.refreshState();
    }

    @Override
    protected void onDestroy() {
        getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
        permissions.dismissDialog();
        // A newer activity may already have replaced instance; only this activity's own reference
        // is cleared.
        if (instance == this) instance = null;
        webView.destroy();
        super.onDestroy();
    }

    public void setStatusBarVisible(boolean visible) {
        // FLAG_FULLSCREEN hides the status bar; clearing the flag shows the bar again.
        if (visible) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void requestBgNotificationPermission() {
        // The answer comes back through onRequestPermissionsResult with this same requestCode.
        requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, requestCode);
    }

    @Override
    public void requestBgBatteryExemption() {
        try {
            // The package URI names this app as the one to exempt; if no activity can handle the
            // intent the failure is swallowed and nothing is shown.
            startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + getPackageName())));
        } catch (Throwable e) {
            // no settings screen for it
        }
    }

    /**
     * Null while no PlaybackService is running.
     */
    private static PlaybackController controller() {
        final PlaybackService service = PlaybackService.instance;
        return service == null ? null : service.controller;
    }

    @Override
    public String currentUrl() {
        final PlaybackController c = controller();
        final Object track = c == null ? null : c.getCurrentTrackJson();
        // Null when there is no service, no current track, or the track is not a JSONObject.
        return track instanceof JSONObject ? PlaybackController.getStreamUrl((JSONObject) track) : null;
    }

    @Override
    public boolean isPlaying() {
        final PlaybackController c = controller();
        return c != null && "playing".equals(c.getPlaybackState());
    }

    @Override
    public Observed isBuffering() {
        // The lambda reads the state each time it is evaluated, not once when isBuffering is
        // called.
        return () -> {
            final PlaybackController c = controller();
            return c != null && "buffering".equals(c.getPlaybackState());
        };
    }

    @Override
    public void togglePlayPause() {
        final PlaybackController c = controller();
        // Picks command 22 while playing and 21 otherwise; with no service the call does nothing.
        if (c != null) new PlayerCommandHandler((byte) (isPlaying() ? 22 : 21)).execute(c);
    }
}
