// Stand-in for the media engine's live settings.
package unnamed;

public final class LiveSettings {
    /**
     * The builder is accepted but not read.
     */
    public LiveSettings(LiveBuilder builder) {
    }
}
