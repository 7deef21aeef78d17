/*
 * A click action that records an index in a shared MutableIntState and then passes the chosen
 * item, or its id, to a callback. The five-argument constructor carries an
 * AvailableStoreDomainModel and a caller-chosen kind, which ItemListContent sets to 0 or 1. The
 * four-argument constructor carries a SelectableProductSize and fixes kind at 2, whose branch
 * hands getId() to onSelect.
 */
package app.checkout.ui2;

import app.home.components.SelectableProductSize;
import app.store.model.AvailableStoreDomainModel;
import kotlin.jvm.functions.Function1;

public final class SelectAndInvokeAction implements kotlin.jvm.functions.Function0 {

    public final int kind;

    /**
     * Written as-is into selectedIndex; no range or base check is made here, so readers of the
     * state must use the base the creator chose.
     */
    public final int index;

    public final Function1 onSelect;

    public final Object item;

    public final androidx.compose.runtime.MutableIntState selectedIndex;

    public SelectAndInvokeAction(int index, Function1 onSelect, SelectableProductSize item, androidx.compose.runtime.MutableIntState selectedIndex) {
        kind = 2;
        this.index = index;
        this.onSelect = onSelect;
        this.item = item;
        this.selectedIndex = selectedIndex;
    }

    /**
     * kind 0 or 1 expects an AvailableStoreDomainModel. Any other value casts the item to
     * SelectableProductSize and throws ClassCastException.
     */
    public SelectAndInvokeAction(androidx.compose.runtime.MutableIntState selectedIndex, int index, Function1 onSelect, AvailableStoreDomainModel item, int kind) {
        this.kind = kind;
        this.selectedIndex = selectedIndex;
        this.index = index;
        this.onSelect = onSelect;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // setIntValue runs before onSelect, so it has already run even if the callback
                // throws.
                this.selectedIndex.setIntValue(this.index);
                this.onSelect.invoke((AvailableStoreDomainModel) this.item);
                return kotlin.Unit.INSTANCE;
            // Kinds 0 and 1 run the same steps and differ only in the index their creator
            // supplies.
            case 1:
                this.selectedIndex.setIntValue(this.index);
                this.onSelect.invoke((AvailableStoreDomainModel) this.item);
                return kotlin.Unit.INSTANCE;
            default:
                // Kind 2 passes only the product size's id, not the item itself, so onSelect must
                // accept that id type.
                this.selectedIndex.setIntValue(this.index);
                this.onSelect.invoke(((SelectableProductSize) this.item).getId());
                return kotlin.Unit.INSTANCE;
        }
    }
}
