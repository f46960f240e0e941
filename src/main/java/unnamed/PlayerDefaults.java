package unnamed;

/** The player's default settings object. */
public final class PlayerDefaults {
    /**
     * The single shared instance of a class that has no state.
     */
    public static final PlayerDefaults DEFAULT = new PlayerDefaults();
}
