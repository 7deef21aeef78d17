/*
 * Base set whose final size() returns the subclass's getSize(); iterator stays abstract, as
 * AbstractSet leaves it.
 */
package collect;

import java.util.AbstractSet;
import java.util.Set;

import markers.MutableSetMarker;

public abstract class AbstractSizedSet extends AbstractSet implements Set, MutableSetMarker {
    public AbstractSizedSet() {}

    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        return getSize();
    }

    public abstract int getSize();

    /**
     * The int argument is ignored.
     */
    public AbstractSizedSet(int i) {}
}
