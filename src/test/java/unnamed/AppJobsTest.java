/*
 * Robolectric tests that drive MainActivity the way the page does. Each call goes through the
 * NativeBridge JavaScript interface under a fresh id, then the main looper is idled, and the
 * answer is picked out of the scripts recorded by a shadow WebView. The recorded list is static,
 * so start clears it before each test, and some tests clear it again to isolate one step. The
 * tests cover page load and network events, link handling, storage across restarts, device
 * services, purchase answers, alerts, and how action modes and menus are wrapped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.view.inputmethod.InputMethodManager;

import com.jonathanpuckey.radiogarden.MainActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppJobsTest.RecordingWebView.class)
public class AppJobsTest {
    /** Keeps every script native code runs in the page. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static so that the shadow instance and the test share one list; it outlives each test,
         * which is why start clears it.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Passing the script on to the shadow keeps its normal behaviour after recording.
            super.evaluateJavascript(script, callback);
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * JUnit builds a new test object for every test, so ids restart at c1 in each one. Every call
     * takes an id even when its answer is ignored, which is why getVolume in
     * deviceCallsReachTheSystem answers as c3.
     */
    private int nextId;

    @Before
    public void start() {
        RecordingWebView.scripts.clear();
        // setup takes the activity through create, start and resume, so the WebView and bridge
        // already exist when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one call the way the page does and returns the resolve script it got, or null. */
    private String call(String fn, Object... args) {
        // The pre-increment makes the first call c1.
        final String id = "c" + ++nextId;
        ((MainActivity.PageInterface) shadowOf(activity.webView).getJavascriptInterface("NativeBridge")).call(id, fn, new JSONArray(List.of(args)).toString());
        // Bridge work posted to the main looper runs only when the looper is idled, so the answer
        // script appears only after this.
        idle();
        for (String script : RecordingWebView.scripts) {
            // Matching on this call's id prefix keeps an earlier answer from being taken for this
            // one. A null result means nothing has answered yet, as with an alert that is still
            // open.
            if (script.startsWith("window.__nativeResolve(\"" + id + "\",")) return script;
        }
        return null;
    }

    private static String answer(String id, String json) {
        // Builds the exact resolve script the bridge emits: the quoted id, a comma, then the
        // result array with no space.
        return "window.__nativeResolve(\"" + id + "\"," + json + ")";
    }

    private Intent nextStarted() {
        // Pops the next intent started from the activity, or null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startBuildsTheWebViewAndBridge() {
        final ShadowWebView web = shadowOf(activity.webView);
        assertTrue(web.getWebViewClient() instanceof RadioWebViewClient);
        assertTrue(web.getJavascriptInterface("NativeBridge") instanceof MainActivity.PageInterface);
        assertEquals("https://stations.example/", web.getLastLoadedUrl());
        assertSame(activity, MainActivity.instance);
        // The bridge's helper is the very same WebView object.
        assertSame(activity.webView, activity.bridge.helper);
        // Destroying the activity clears the static instance.
        controller.pause().stop().destroy();
        assertNull(MainActivity.instance);
    }

    @Test
    public void bridgeAnswersEachCallByIdNullForUnknownAndErrorsForThrows() {
        // Each answer wraps its result in a one-element array. An unknown function name resolves
        // to null instead of failing.
        assertEquals(answer("c1", "[\"android\"]"), call("platform"));
        assertEquals(answer("c2", "[null]"), call("noSuchCall"));
        // no location permission: DeviceBridge throws, the bridge answers the error
        assertEquals(answer("c3", "[{\"error\":{\"name\":\"SecurityException\",\"message\":\"Location permission not granted\"}}]"),
                call("getCurrentPosition"));
    }

    @Test
    public void pageEventsFollowTheLoadAndNetworkChanges() throws Exception {
        final WebView web = activity.webView;
        final ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        final android.net.NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(12);
        // Giving the active network capability 12 before the load makes the first network event
        // report online; removing it later reports offline.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        idle();
        // Idling first lets the events from the capability change run. Clearing afterwards leaves
        // only the scripts produced by the load.
        RecordingWebView.scripts.clear();
        // Calls the client's callbacks directly, in the order a real load would.
        shadowOf(web).getWebViewClient().onPageStarted(web, MainActivity.SITE, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, MainActivity.SITE);
        idle();
        // The order is part of the check: the document-start script, the page-finished script,
        // then the color scheme, network and app-state events.
        assertEquals(List.of(Scripts.documentStart.get(), Scripts.pageFinished.get(),
                "window.__nativeEvent(\"color-scheme\",[\"light\"])",
                "window.__nativeEvent(\"networkStatusDidChange\",[\"online\"])",
                "window.__nativeEvent(\"app-changed-state\",[\"active\"])"), RecordingWebView.scripts);
        // The document-start script defines the event hook that the later event scripts call.
        assertTrue(Scripts.documentStart.get().contains("window.__nativeEvent = function"));

        // the network drops: the page hears it through TaskRunnable 19
        RecordingWebView.scripts.clear();
        // A freshly made capabilities object carries no capabilities, so the network now reads as
        // offline.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        idle();
        assertEquals(List.of("window.__nativeEvent(\"networkStatusDidChange\",[\"offline\"])"), RecordingWebView.scripts);
        // Ids count from the test object, not from the scripts, so getNetworkStatus, this test's
        // first call, is c1.
        assertEquals(answer("c1", "[\"offline\"]"), call("getNetworkStatus"));
    }

    private boolean override(String url) {
        final Uri uri = Uri.parse(url);
        final WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? uri : null);
        // true means the client handled the link itself and started an outside activity; false
        // lets the WebView load it.
        return shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, request);
    }

    @Test
    public void linksStayOnTheSiteOrOpenOutside() {
        assertFalse(override("https://stations.example/listen/1"));
        // The site and its subdomains stay in the WebView and start nothing.
        assertFalse(override("https://beta.stations.example/"));
        assertNull(nextStarted());
        // A host that merely ends in the same letters as the site is treated as foreign and opened
        // outside, with the link as the intent's data.
        assertTrue(override("https://otherstations.example/"));
        assertEquals(Uri.parse("https://otherstations.example/"), nextStarted().getData());

        call("openURL", "example.org/help");
        // A missing scheme gets https added, an existing http scheme is kept, both spellings
        // openURL and openUrl work, and blank text opens nothing.
        assertEquals(Uri.parse("https://example.org/help"), nextStarted().getData());
        call("openUrl", "http://example.org/");
        assertEquals(Uri.parse("http://example.org/"), nextStarted().getData());
        call("openURL", "  ");
        assertNull(nextStarted());

        call("share", new JSONObject(Map.of("url", "https://stations.example/1")));
        final Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // share starts a chooser wrapping a text intent that carries the url; an empty shareURL
        // starts nothing.
        assertEquals("https://stations.example/1", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        call("shareURL", "");
        assertNull(nextStarted());

        call("changeDomain", "ftp://stations.example/");
        // A non-https scheme leaves the site as it was, while an https subdomain is loaded.
        assertEquals(MainActivity.SITE, shadowOf(activity.webView).getLastLoadedUrl());
        call("changeDomain", "https://beta.stations.example/");
        assertEquals("https://beta.stations.example/", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void storageLastsAcrossRestartsAndLoadsParsed() throws Exception {
        // Values of three JSON types are stored: an array, a string and a number.
        call("setStorage", new JSONObject().put("key", "favourites").put("value", new JSONArray().put("a")));
        call("setStorage", new JSONObject().put("key", "name").put("value", "Harbour FM"));
        call("setStorage", new JSONObject().put("key", "count").put("value", 3));
        controller.pause().stop().destroy();
        // A brand-new activity after destroy shows whether the stored values outlast the activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getStorage answers the stored text as a JSON string, so the array comes back encoded
        // inside a string. This is the test's fourth call, hence c4.
        assertEquals(answer("c4", "[\"[\\\"a\\\"]\"]"), call("getStorage", "favourites"));
        assertEquals(answer("c5", "[null]"), call("getStorage", "missing"));
        final String all = call("loadParsedStorage", new JSONObject());
        // The result array starts at the first ",[" and ends just before the closing parenthesis.
        // With no keys given, every entry comes back parsed to its JSON type.
        final JSONObject parsed = new JSONArray(all.substring(all.indexOf(",[") + 1, all.length() - 1)).getJSONObject(0);
        assertEquals("a", parsed.getJSONArray("favourites").getString(0));
        assertEquals("Harbour FM", parsed.getString("name"));
        assertEquals(3, parsed.getInt("count"));
        final String some = call("loadParsedStorage", new JSONObject().put("keys", new JSONArray().put("count")));
        // With a keys list, only those entries come back.
        assertEquals(answer("c7", "[{\"count\":3}]"), some);
    }

    @Test
    public void deviceCallsReachTheSystem() throws Exception {
        call("vibrate");
        // vibrate uses a 40 ms pulse.
        assertEquals(40, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        call("setVolume", 1.0);
        // A volume of 1.0 reads back as the integer 1.
        assertEquals(answer("c3", "[1]"), call("getVolume"));
        call("clipboardSetString", "hello");
        assertEquals("hello", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        call("setStatusBarVisible", false);
        // Hiding the status bar sets the fullscreen window flag, and showing it clears the flag
        // again.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        call("setStatusBarVisible", true);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With no dark mode set, the scheme is light.
        assertEquals(answer("c7", "[\"light\"]"), call("getColorScheme"));
        assertTrue(call("getMetaData").contains("\"bundleIdentifier\":\"" + activity.getPackageName() + "\""));
        assertTrue(call("androidDimensions").contains("\"scale\":"));

        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Once coarse location is granted, a missing fix answers with an error text instead of the
        // permission error.
        assertTrue(call("getCurrentPosition").contains("No location available"));
        final Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.25);
        fix.setTime(1000);
        shadowOf(activity.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The provider must be enabled and hold a last known fix; the answer lists latitude before
        // longitude.
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        final String position = call("getCurrentPosition");
        assertTrue(position, position.contains("\"latitude\":52.5,\"longitude\":13.25"));
    }

    @Test
    public void purchasesAnswerUnpaid() {
        // Purchase calls answer fixed empty results: no active entitlements or subscriptions, no
        // features, and no current offering.
        assertEquals(answer("c1", "[{\"entitlements\":{\"active\":{}},\"activeSubscriptions\":[]}]"), call("restorePurchases"));
        assertEquals(answer("c2", "[[]]"), call("getFeatures"));
        assertEquals(answer("c3", "[{\"all\":{},\"current\":null}]"), call("getOfferings"));
    }

    @Test
    public void alertAnswersWhenClosed() {
        // An open alert has not answered yet, so call finds no resolve script and returns null.
        assertNull(call("alert", "Title", "Message"));
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", dialog.controller.titleView.getText().toString());
        assertEquals("Message", dialog.controller.messageView.getText().toString());
        // Clicking OK dismisses the dialog, and only after idling does the page get null under c1.
        dialog.controller.buttonPositive.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(RecordingWebView.scripts.contains(answer("c1", "[null]")));

        // the object form; a back press closes it after the current message (TaskRunnable 7)
        call("alert", new JSONObject(Map.of("title", "T2", "message", "M2")));
        final AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("M2", second.controller.messageView.getText().toString());
        second.onBackPressed();
        assertTrue(second.isShowing());
        idle();
        assertFalse(second.isShowing());
        // The object form answers the same way, under its own id.
        assertTrue(RecordingWebView.scripts.contains(answer("c2", "[null]")));
    }

    @Test
    public void dialogWithATextFieldShowsTheKeyboard() {
        final AlertDialogBuilder builder = new AlertDialogBuilder(activity, 0);
        final EditText field = new EditText(activity);
        builder.params.view = field;
        builder.create().show();
        field.requestFocus();
        idle();
        // A dialog holding an EditText brings up the soft keyboard once the field takes focus and
        // the looper runs.
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void actionModesAndMenusAreWrappedOncePerObject() {
        final List<Object> seen = new ArrayList<>();
        final ActionMode.Callback callback = new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) { seen.add(mode); seen.add(menu); return true; }
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) { seen.add(mode); seen.add(item); return true; }
            public void onDestroyActionMode(ActionMode mode) { }
        };
        final Context context = RuntimeEnvironment.getApplication();
        // This WebBridge wraps a framework ActionMode.Callback, so compat modes, menus and items
        // reach it as framework types.
        final WebBridge wrapper = new WebBridge(context, callback);
        final CompatActionMode mode = new CompatActionMode() {
            public void setTitle(CharSequence t) { }
            public void setSubtitle(CharSequence s) { }
            public void setCustomView(android.view.View v) { }
            public void invalidate() { }
            public void finish() { }
            public CompatMenu getMenu() { return null; }
            public CharSequence getTitle() { return "mode"; }
            public CharSequence getSubtitle() { return null; }
            public android.view.View getCustomView() { return null; }
            public android.view.MenuInflater getMenuInflater() { return null; }
        };
        final CompatMenu menu = (CompatMenu) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {CompatMenu.class}, (p, m, a) -> null);
        final CompatMenuItem item = (CompatMenuItem) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CompatMenuItem.class}, (p, m, a) -> m.getName().equals("getItemId") ? 7 : null);
        assertTrue(wrapper.onCreateMenu(mode, menu));
        // Creating the menu twice with the same objects checks that the wrappers are reused.
        assertTrue(wrapper.onCreateMenu(mode, menu));
        assertTrue(wrapper.onMenuItemSelected(mode, item));
        // seen holds the mode and menu from the first create, the same pair from the second
        // create, then the mode and item from the click. The identity checks show one wrapper per
        // compat object.
        final ActionModeWrapper wrapped = (ActionModeWrapper) seen.get(0);
        assertSame(mode, wrapped.wrapped);
        assertSame(wrapped, seen.get(2));
        assertSame(seen.get(1), seen.get(3));
        assertSame(menu, ((MenuWrapper) seen.get(1)).menu);
        assertSame(wrapped, seen.get(4));
        assertSame(item, ((MenuItemWrapper) seen.get(5)).item);
    }
}
