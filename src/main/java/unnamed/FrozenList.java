/*
 * Supplies the abstract base and the factory for immutable lists.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collection;

/** A list that never changes once made. */
public abstract class FrozenList extends AbstractList {
    public static FrozenList copyOf(Collection items) {
        // An existing FrozenList is returned as is; any other collection is snapshotted through
        // toArray.
        return items instanceof FrozenList ? (FrozenList) items : new ArrayFrozenList(items.toArray());
    }
}
