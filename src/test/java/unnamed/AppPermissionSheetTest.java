/*
 * Robolectric tests for the background-playback permission sheet. The sheet must appear after a
 * page load and track the notification permission and the battery-optimisation exemption. Its
 * confirm button is enabled only when both are granted, and the sheet then closes itself 600 ms
 * later. Each test starts with notifications reported off, so the sheet has a step to ask for.
 * Further tests cover starting playback on confirm, remembering ignore, and picking strings by the
 * default locale, which is restored after each test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.jonathanpuckey.radiogarden.MainActivity;
import com.jonathanpuckey.radiogarden.R;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppPermissionSheetTest {
    /**
     * Captured when the test object is built, before any test changes it, so restoreLocale can put
     * it back.
     */
    private final Locale locale = Locale.getDefault();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private void loadPage() {
        // Calling onPageFinished directly plays out a finished load, after which the sheet shows.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, MainActivity.SITE);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grantNotifications() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Allowed in the system prompt: the OS reports notifications on and answers the request. */
    private void allowNotifications() {
        grantNotifications();
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        // Answering with the activity's own request code routes the result to the sheet's handler.
        activity.onRequestPermissionsResult(MainActivity.requestCode, new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {PackageManager.PERMISSION_GRANTED});
    }

    private void grantBattery() {
        // The battery exemption is read through the power manager's ignoring-optimisations state
        // for this package.
        shadowOf(activity.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(activity.getPackageName(), true);
    }

    @Test
    public void sheetShowsAfterLoadAndClosesOnceBothAreGranted() {
        loadPage();
        final PermissionDialogHelper sheet = activity.permissions;
        assertTrue(sheet.dialog.isShowing());
        assertEquals("Seamless Background Playback", ((TextView) sheet.dialog.findViewById(R.id.tv_title)).getText().toString());
        // Confirm stays disabled while either grant is missing.
        assertFalse(sheet.confirmButton.isEnabled());
        assertEquals("Continue", sheet.confirmButton.getText().toString());

        sheet.enableNotifButton.performClick();
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        sheet.enableBatteryButton.performClick();
        // The battery button starts the exemption settings screen, with the package as its data.
        final Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        allowNotifications();
        assertEquals(View.GONE, sheet.enableNotifButton.getVisibility());
        assertEquals(View.VISIBLE, sheet.notifDoneBadge.getVisibility());
        assertEquals(View.VISIBLE, sheet.enableBatteryButton.getVisibility());
        // With notifications done, that button hides and its badge shows. Battery is still
        // pending, so confirm stays disabled.
        assertFalse(sheet.confirmButton.isEnabled());

        // back from the battery screen: both granted, so the sheet closes by itself 600 ms later
        grantBattery();
        // Pausing and resuming makes the sheet check both grants again, as on a return from the
        // settings screen.
        controller.pause().resume();
        assertTrue(sheet.confirmButton.isEnabled());
        assertEquals("Start Listening Now ✓", sheet.confirmButton.getText().toString());
        closesItselfAfter600Ms(sheet);
    }

    @Test
    public void batteryFirstThenNotificationsClosesTheSheetToo() {
        loadPage();
        final PermissionDialogHelper sheet = activity.permissions;
        grantBattery();
        controller.pause().resume();
        // The order of the two grants does not matter: battery alone shows its badge but leaves
        // confirm disabled.
        assertEquals(View.VISIBLE, sheet.batteryDoneBadge.getVisibility());
        assertFalse(sheet.confirmButton.isEnabled());
        allowNotifications();
        assertTrue(sheet.confirmButton.isEnabled());
        closesItselfAfter600Ms(sheet);
    }

    private static void closesItselfAfter600Ms(PermissionDialogHelper sheet) {
        final AlertDialog dialog = sheet.dialog;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(599));
        assertTrue(dialog.isShowing());
        // 599 ms leaves the dialog up and one more millisecond closes it, which pins the delay at
        // 600 ms. The helper also drops its dialog reference.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(dialog.isShowing());
        assertNull(sheet.dialog);
    }

    /** A host whose station and player state the test sets. */
    static final class Host implements Preferences {
        String url;
        boolean playing;
        Object buffering;
        int toggles;

        public void requestBgNotificationPermission() { }
        public void requestBgBatteryExemption() { }
        public String currentUrl() { return url; }
        public boolean isPlaying() { return playing; }
        /**
         * The buffering value is read through the lambda when asked, not when the lambda is made.
         */
        public Observed isBuffering() { return () -> buffering; }
        public void togglePlayPause() { toggles++; }
    }

    private int confirm(String url, boolean playing, Object buffering) {
        final Host host = new Host();
        host.url = url;
        host.playing = playing;
        host.buffering = buffering;
        final PermissionDialogHelper sheet = new PermissionDialogHelper(activity, host);
        sheet.show();
        sheet.confirmButton.performClick();
        assertNull(sheet.dialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(599));
        assertEquals(0, host.toggles);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // Confirm clears the dialog at once, but any play toggle waits: none at 599 ms, and the
        // count is taken at 600 ms.
        return host.toggles;
    }

    @Test
    public void confirmStartsPlayOnlyForAnIdleStation() {
        grantNotifications();
        // Play starts only for a station URL that is neither playing nor buffering. A non-null
        // buffering value or a null URL blocks it.
        assertEquals(1, confirm("https://radio.example/stream", false, null));
        assertEquals(0, confirm("https://radio.example/stream", true, null));
        assertEquals(0, confirm("https://radio.example/stream", false, true));
        assertEquals(0, confirm(null, false, null));
    }

    @Test
    public void ignoreIsRememberedForGood() {
        loadPage();
        activity.permissions.ignoreLabel.performClick();
        assertNull(activity.permissions.dialog);
        final PermissionDialogHelper again = new PermissionDialogHelper(activity, activity);
        again.show();
        // Ignore closes the sheet and is remembered, so a new sheet for the same activity never
        // builds a dialog.
        assertNull(again.dialog);
    }

    @Test
    public void stringsFollowTheLanguage() {
        Locale.setDefault(new Locale("de", "AT"));
        // A German language with any country gets German strings, while Dutch gets the English
        // ones.
        assertEquals("Weiter", new PermissionDialogHelper(activity, activity).strings.continueText);
        Locale.setDefault(new Locale("nl"));
        assertEquals("Continue", new PermissionDialogHelper(activity, activity).strings.continueText);
    }
}
