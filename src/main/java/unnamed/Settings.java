/*
 * A mutable flag holder; enabled starts false until a caller sets it.
 */
package unnamed;

public final class Settings {
    public boolean enabled;
}
