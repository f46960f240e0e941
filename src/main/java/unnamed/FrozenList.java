package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Collections;

/** A list that never changes once made. */
public abstract class FrozenList extends AbstractList {
    public static final FrozenListCursor EMPTY_CURSOR = new FrozenListCursor(Collections.emptyList());

    public static FrozenList copyOf(Collection items) {
        return items instanceof FrozenList ? (FrozenList) items : new ArrayFrozenList(items.toArray());
    }
}
