package collect;

import app.ui.compose.RoomTransactionRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

import log.ErrorLog;

/**
 * A fixed window list in two modes picked by the constructor. Kind 0 views [offset, to) of an
 * AbstractSizedList and checks that range against the wrapped size; kind 1 covers a whole
 * ArrayList from offset 0. get checks the index against the window size and reads source at offset
 * plus index, while kind 0 subList builds a new view straight over the same wrapped list, so
 * nested views never stack. Offset and size are set only in the constructors.
 */
public final class SubListView extends AbstractSizedList implements RandomAccess {
  // 0: view over an AbstractSizedList, 1: view over an ArrayList
  public final int kind;

  public final List source;

  public int offset;
  public int size;

  public SubListView(AbstractSizedList wrapped, int offset, int to) {
    super(0);
    this.kind = 0;
    this.source = wrapped;
    this.offset = offset;
    // The range is checked before size is computed from it.
    RoomTransactionRunner.checkRange(offset, to, wrapped.getSize());
    // For offset 2 and to 5 the view holds 3 elements.
    this.size = to - offset;
  }

  @Override
  public final int getSize() {
    switch (kind) {
      case 0: return this.size;
      default: return this.size;
    }
  }

  @Override
  public final Object get(int index) {
    switch (kind) {
      case 0: {
        int size = this.size;
        if (index >= 0 && index < size) {
          // With offset 2, index 1 reads source element 3.
          return source.get(offset + index);
        }
        throw new IndexOutOfBoundsException(ErrorLog.format("index: ", index, size, ", size: "));
      }
      default: {
        int size = this.size;
        if (index >= 0 && index < size) {
          return ((ArrayList) source).get(offset + index);
        }
        throw new IndexOutOfBoundsException(ErrorLog.format("index: ", index, size, ", size: "));
      }
    }
  }

  @Override
  public List subList(int fromIndex, int toIndex) {
    switch (kind) {
      case 0: {
        // The bounds are checked against this view's size, not the wrapped list's.
        RoomTransactionRunner.checkRange(fromIndex, toIndex, size);
        AbstractSizedList wrapped = ((AbstractSizedList)source);
        int offset = this.offset;
        // For a view at offset 2, subList(1, 3) becomes a view over wrapped elements [3, 5).
        int from = fromIndex + offset;
        int to = offset + toIndex;
        return new SubListView(wrapped, from, to);
      }
      default: {
        // The ArrayList mode falls back to the inherited subList.
        return super.subList(fromIndex, toIndex);
      }
    }
  }

  public SubListView(ArrayList list) {
    super(0);
    // Offset keeps its default of 0, so the view starts at the list's first element.
    this.kind = 1;
    this.source = list;
    // Size is captured once, so the view's size does not follow later changes to the list's
    // length.
    this.size = list.size();
  }
}
