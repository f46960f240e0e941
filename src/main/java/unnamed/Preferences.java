/*
 * The host operations that the sheet calls; isBuffering returns a holder whose getValue is read
 * when needed, not a fixed value.
 */
package unnamed;

/** What the background-permission sheet asks of its host. */
public interface Preferences {
    void requestBgNotificationPermission();

    void requestBgBatteryExemption();

    String currentUrl();

    boolean isPlaying();

    Observed isBuffering();

    void togglePlayPause();

    /** A value read when needed. */
    interface Observed {
        Object getValue();
    }
}
