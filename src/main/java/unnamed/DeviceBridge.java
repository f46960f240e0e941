/*
 * Answers the page's device queries from the main activity's system services: network
 * reachability, screen metrics and insets, light or dark mode, vibration, media volume, the
 * clipboard and the last known location. Results go back as strings, numbers or JSON objects.
 * currentPosition is static, reads MainActivity.instance, and answers through a JsCallback instead
 * of returning a value. Failures surface as thrown exceptions.
 */
package unnamed;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.WindowInsets;

import com.jonathanpuckey.radiogarden.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** The page's device calls: network, dimensions, colour scheme, vibration, volume, clipboard, location. */
public final class DeviceBridge {
    public final MainActivity activity;

    public DeviceBridge(MainActivity activity) {
        this.activity = activity;
    }

    /** "online" when the active network reaches the internet, else "offline". */
    public String networkStatus() {
        // getActiveNetwork returns null when there is no connection, and the null check turns that
        // into offline.
        final ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        final Network network = manager.getActiveNetwork();
        final NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ? "online" : "offline";
    }

    /** The screen in pixels, its scale, and the system bars' heights in pixels. */
    public JSONObject androidDimensions() throws JSONException {
        // Width and height are in pixels, and dividing by scale gives dp; e.g. 1080 px at scale
        // 2.75 is about 393 dp.
        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // getRootWindowInsets is null before the decor view is attached, which is why both bar
        // heights fall back to 0.
        final WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return new JSONObject()
                .put("width", metrics.widthPixels)
                .put("height", metrics.heightPixels)
                .put("scale", metrics.density)
                .put("fontScale", activity.getResources().getConfiguration().fontScale)
                .put("statusBarHeight", insets == null ? 0 : insets.getSystemWindowInsetTop())
                .put("navigationBarHeight", insets == null ? 0 : insets.getSystemWindowInsetBottom());
    }

    public String colorScheme() {
        // Masking with 48 keeps the night bits, and 32 means night; e.g. uiMode 33 gives dark,
        // while 17 (which masks to 16) gives light.
        return (activity.getResources().getConfiguration().uiMode & 48) == 32 ? "dark" : "light";
    }

    public void vibrate(long millis) {
        // createOneShot rejects a duration of 0 or less with IllegalArgumentException.
        activity.getSystemService(Vibrator.class).vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    /** The media volume as 0..1. */
    public double volume() {
        final AudioManager audio = activity.getSystemService(AudioManager.class);
        final int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Casting to double avoids integer division; e.g. volume 7 of 15 gives about 0.467, and a
        // maximum of 0 gives 0.
        return max == 0 ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (double) max;
    }

    public void setVolume(double volume) {
        final AudioManager audio = activity.getSystemService(AudioManager.class);
        final int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The input is clamped to 0..1, scaled and rounded; e.g. 0.5 with a maximum of 15 gives
        // 7.5, which rounds to 8. NaN passes the clamp and rounds to 0. Flag 0 shows no volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.round(Math.max(0, Math.min(1, volume)) * max), 0);
    }

    public void setClipboard(String text) {
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Answers the newest known fix; throws (an error answer) without location permission or a fix. */
    public static void currentPosition(JsCallback cb) throws JSONException {
        // Reads the static activity instance, so that instance must be set before this is called.
        final MainActivity activity = MainActivity.instance;
        // Either fine or coarse permission is enough; it throws only when both are denied.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Location permission not granted");
        }
        final LocationManager manager = activity.getSystemService(LocationManager.class);
        Location best = null;
        // getProviders(true) lists only enabled providers. The loop keeps the newest fix by time,
        // e.g. fixes at 1000 and 2500 keep the second; on a tie the earlier provider's fix stays.
        for (String provider : manager.getProviders(true)) {
            final Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        // Only cached fixes are used; nothing here requests a fresh location.
        if (best == null) throw new IllegalStateException("No location available");
        // Altitude becomes JSON null when the fix has none, so the key is always present.
        cb.resolve(new JSONObject()
                .put("coords", new JSONObject()
                        .put("latitude", best.getLatitude())
                        .put("longitude", best.getLongitude())
                        .put("accuracy", best.getAccuracy())
                        .put("altitude", best.hasAltitude() ? best.getAltitude() : JSONObject.NULL))
                .put("timestamp", best.getTime()));
    }
}
