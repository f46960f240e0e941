package unnamed;

import java.util.Iterator;
import java.util.List;

public final class FrozenListCursor implements Iterator {
    public final List list;
    public int index;

    public FrozenListCursor(List list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public Object next() {
        return list.get(index++);
    }
}
