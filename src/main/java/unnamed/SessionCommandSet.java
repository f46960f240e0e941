/*
 * A set of commands matched by identity, because SessionCommand does not override equals; EMPTY
 * starts with none.
 */
package unnamed;

import java.util.HashSet;

public final class SessionCommandSet {
    public static final SessionCommandSet EMPTY = new SessionCommandSet();
    public final HashSet commands = new HashSet();

    public boolean contains(SessionCommand command) {
        return commands.contains(command);
    }
}
