/*
 * Mutable command sets for one controller, starting as the empty sets.
 */
package unnamed;

public final class ControllerRecord {
    public PlayerCommandSet playerCommands = PlayerCommandSet.EMPTY;
    public SessionCommandSet sessionCommands = SessionCommandSet.EMPTY;
}
