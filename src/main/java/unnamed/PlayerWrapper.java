// Stand-in for the media-session framework's player wrapper: answers the commands it was given.
package unnamed;

public final class PlayerWrapper {
    /**
     * Starts as the shared empty set, and availableCommands returns whatever set is assigned here.
     */
    public PlayerCommandSet commands = PlayerCommandSet.EMPTY;

    public PlayerCommandSet availableCommands() {
        return commands;
    }
}
