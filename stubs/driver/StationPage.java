// Stand-in for the station site: plays the page (sends each call of a calls file through the JavaScript
// interface and prints every reply and event the page gets) and the OS (starts MainActivity under Robolectric,
// lets the playback service be created, idles the main looper). Run: mvn -B -q test -Dtest=StationPage
// -Dcalls=stubs/driver/example-calls.jsonl
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jonathanpuckey.radiogarden.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWebView;

import unnamed.AlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StationPage.PrintingWebView.class)
public class StationPage {

    /** The WebView as the page sees it: every script native code runs in the page is printed. */
    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            System.out.println(script.startsWith("window.__native") ? "<- " + script : "<- (page script, " + script.length() + " chars)");
            super.evaluateJavascript(script, callback);
        }
    }

    @Test
    public void run() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        // the device is online
        final ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        final NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final WebView webView = activity.webView;
        final ShadowWebView shadow = shadowOf(webView);
        final WebViewClient client = shadow.getWebViewClient();
        final MainActivity.PageInterface page = (MainActivity.PageInterface) shadow.getJavascriptInterface("NativeBridge");

        System.out.println("== load " + shadow.getLastLoadedUrl());
        client.onPageStarted(webView, MainActivity.SITE, null);
        client.onPageFinished(webView, MainActivity.SITE);
        settle(activity);

        int id = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/driver/example-calls.jsonl")))) {
            if (line.isBlank() || line.startsWith("//")) continue;
            final JSONObject call = new JSONObject(line);
            final JSONArray args = call.optJSONArray("args") == null ? new JSONArray() : call.optJSONArray("args");
            System.out.println("-> " + ++id + " " + call.getString("fn") + " " + args);
            page.call(String.valueOf(id), call.getString("fn"), args.toString());
            settle(activity);
        }
    }

    /** Runs the main looper until work stops arriving; prints what the OS was asked to open; answers dialogs. */
    private static void settle(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("   [os] opens " + intent + (intent.hasExtra(Intent.EXTRA_INTENT)
                    ? " " + intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT) : ""));
        }
        final Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            final AlertDialog alert = (AlertDialog) dialog;
            System.out.println("   [user] reads \"" + alert.controller.title + "\" / \"" + alert.controller.message + "\" and presses OK");
            alert.controller.buttonPositive.performClick();
            settle(activity);
        }
    }
}
