// Stand-in for the media engine's audio attributes: holds the values handed in.
package unnamed;

/**
 * Every field is final and set once, without checks, so an instance never changes.
 */
public final class AudioSettings {
    public final int contentType, flags, usage, allowedCapturePolicy, spatializationBehavior;
    /**
     * first and second are kept in constructor order, after spatializationBehavior.
     */
    public final boolean first, second;

    public AudioSettings(int contentType, int flags, int usage, int allowedCapturePolicy, int spatializationBehavior, boolean first, boolean second) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
        this.allowedCapturePolicy = allowedCapturePolicy;
        this.spatializationBehavior = spatializationBehavior;
        this.first = first;
        this.second = second;
    }
}
