/*
 * A FrozenList over an array it keeps without copying; EMPTY is one shared empty instance, and get
 * throws for an index outside the array.
 */
package unnamed;

public final class ArrayFrozenList extends FrozenList {
    public static final ArrayFrozenList EMPTY = new ArrayFrozenList(new Object[0]);
    public final Object[] items;

    public ArrayFrozenList(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
