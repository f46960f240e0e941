/*
 * A final class with no members; since equals is not overridden, sets compare instances by
 * identity.
 */
package unnamed;

public final class SessionCommand {
}
