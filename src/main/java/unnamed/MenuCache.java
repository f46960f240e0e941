package unnamed;

import java.util.IdentityHashMap;

/** Each menu's wrapper, keyed by the menu itself. */
public final class MenuCache extends IdentityHashMap<Object, Object> {
}
