/*
 * A final class with no members; instances carry nothing beyond their identity.
 */
package unnamed;

public final class StateBuilder {
}
