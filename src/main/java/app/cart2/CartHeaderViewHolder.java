/*
 * A list row holder that keeps the CartActionInvoker given at construction and, when its
 * ActionItem action() runs, forwards the call to that invoker with no arguments.
 */
package app.cart2;

import android.view.View;

import app.cart.callbacks.CartActionInvoker;
import app.items.ActionItem;
import app.list.BaseViewHolder;

public final class CartHeaderViewHolder extends BaseViewHolder implements ActionItem {
    public static final int $stable = 0;
    public final CartActionInvoker callbacks;

    public CartHeaderViewHolder(View view, CartActionInvoker cartActionInvoker) {
        super(view);
        this.callbacks = cartActionInvoker;
    }

    /** The footer's add-products button: the cart's add-new-products action. */
    @Override
    public void action() {
        callbacks.invoke();
    }
}
