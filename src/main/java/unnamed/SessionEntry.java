/*
 * A member-less final class; since equals is not overridden, Session matches entries by identity.
 */
package unnamed;

public final class SessionEntry {
}
