/*
 * Base list whose final size and remove(int) forward to the abstract getSize and removeAt, so
 * subclasses provide size and removal only through those two methods.
 */
package collect;

import java.util.AbstractList;
import java.util.List;

import markers.MutableListMarker;

public abstract class AbstractIndexedList extends AbstractList implements List, MutableListMarker {
    public AbstractIndexedList() {}

    public abstract Object removeAt(int i);

    @Override // java.util.List
    public final Object remove(int i) {
        return removeAt(i);
    }

    @Override // java.util.Collection
    public final int size() {
        return getSize();
    }

    public abstract int getSize();

    /**
     * The int argument is ignored; this constructor does the same as the no-argument one.
     */
    public AbstractIndexedList(int i) {}
}
