/*
 * Watches Outcome values holding a list and reports the list size to onSizeChanged only when it
 * differs from the last reported size. It then passes every non-null Outcome to onResult.
 */
package progress;

import androidx.lifecycle.Observer;

import app.cart.callbacks.CartContentObserver;

import java.util.List;

public final class LastSizeObserver implements Observer {
    public final CartContentObserver onSizeChanged;
    public final CartContentObserver onResult;
    public Integer lastSize;

    public LastSizeObserver(CartContentObserver onSizeChanged, CartContentObserver onResult) {
        this.onSizeChanged = onSizeChanged;
        this.onResult = onResult;
    }

    @Override
    public final void onChanged(Object value) {
        List list;
        Outcome state = (Outcome) value;
        Integer size = null;
        // A null Outcome or a null list skips the size check.
        if (state != null && (list = (List) state.unwrap()) != null) {
            size = list.size();
        }
        if (size != null) {
            int count = size;
            Integer previous = this.lastSize;
            // The first size always fires, since lastSize starts null; sizes 3, 3, 4 fire for 3
            // and 4 only.
            if (previous == null || count != previous.intValue()) {
                this.lastSize = size;
                this.onSizeChanged.invoke(size);
            }
        }
        if (state != null) {
            this.onResult.invoke(state);
        }
    }
}
