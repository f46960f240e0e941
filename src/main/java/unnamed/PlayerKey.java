// Stand-in for the media engine's player id, whose name keys per-player buffer targets.
package unnamed;

/**
 * name is fixed at construction, and DEFAULT is one shared instance.
 */
public final class PlayerKey {
    public static final PlayerKey DEFAULT = new PlayerKey("");
    public final String name;

    public PlayerKey(String name) {
        this.name = name;
    }
}
