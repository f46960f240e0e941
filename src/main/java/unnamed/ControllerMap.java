/*
 * A raw HashMap subclass that adds nothing, so values come back as Object and need casts.
 */
package unnamed;

import java.util.HashMap;

public final class ControllerMap extends HashMap {
}
