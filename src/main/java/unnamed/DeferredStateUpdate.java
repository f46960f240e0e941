/*
 * Mutable pair of settings and session player, both null until set.
 */
package unnamed;

public final class DeferredStateUpdate {
    public Settings settings;
    public SessionPlayer session;
}
