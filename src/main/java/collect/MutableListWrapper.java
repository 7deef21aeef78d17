/*
 * Exposes an ArrayList as a mutable list. Every indexed read, write, insert and removal first maps
 * its index through ListUtils, size and clear act on the backing list directly, and all iterators
 * are IndexedListIterator instances over this wrapper. Since the ArrayList is held, not copied,
 * changes made through the wrapper or the list are visible to both.
 */
package collect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public final class MutableListWrapper extends AbstractIndexedList {
  public final ArrayList backing;

  public MutableListWrapper(ArrayList backing) {
    // Uses the no-op int constructor of AbstractIndexedList.
    super(0);
    this.backing = backing;
  }

  @Override
  public final int getSize() {
    return this.backing.size();
  }

  @Override
  public final void add(int index, Object element) {
    // Insertion maps its index with toBackingInsertIndex, a separate helper from the
    // toBackingIndex used by get, set and removeAt.
    backing.add(ListUtils.toBackingInsertIndex(index, this), element);
  }

  @Override
  public final Iterator iterator() {
    // Iteration starts at position 0 of this wrapper, so it goes through get and the same index
    // mapping.
    return new IndexedListIterator(this, 0);
  }

  @Override
  public final ListIterator listIterator() {
    return new IndexedListIterator(this, 0);
  }

  @Override
  public final Object set(int index, Object element) {
    return backing.set(ListUtils.toBackingIndex(index, this), element);
  }

  @Override
  public final ListIterator listIterator(int index) {
    return new IndexedListIterator(this, index);
  }

  @Override
  public final Object removeAt(int index) {
    return backing.remove(ListUtils.toBackingIndex(index, this));
  }

  @Override
  public final void clear() {
    this.backing.clear();
  }

  @Override
  public final Object get(int index) {
    return backing.get(ListUtils.toBackingIndex(index, this));
  }
}
