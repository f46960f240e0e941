/*
 * A raw HashMap subclass that adds nothing, so it behaves exactly like HashMap.
 */
package unnamed;

import java.util.HashMap;

public final class SimpleMap extends HashMap {
}
