/*
 * Click action for an item in the cart fragment. Depending on isDuplicate it either rewrites the
 * photo edit of the cart item and selects a page, or opens the change-product view to add the item
 * in another size.
 */
package app.cart.callbacks;

import android.net.Uri;

import app.cart.CartViewModel;

import app.cart.model.PreviewUri;

import app.showcase.ProductChangeType;

import cart.CartCustomItemUiModel;

import com.quarera.pelredor.ui.cart.CartFragment;

import com.quarera.services.order.OrderPlacer;

import actions.ClickAction;

public final class CartActionRunnable implements ClickAction {
    public final CartCustomItemUiModel cartItem;
    public final boolean isDuplicate;
    public final CartCustomItemUiModel item;
    /**
     * Fragment that supplies the cart service, analytics and order placer used in onAction.
     */
    public final CartFragment fragment;

    public CartActionRunnable(final boolean isDuplicate, final CartFragment fragment, final CartCustomItemUiModel cartItem, final CartCustomItemUiModel item) {
        this.isDuplicate = isDuplicate;
        this.fragment = fragment;
        this.cartItem = cartItem;
        this.item = item;
    }

    @Override
    public final void onAction() {
        final boolean isDuplicate = this.isDuplicate;
        final CartCustomItemUiModel item = this.item;
        final CartFragment fragment = this.fragment;
        // When true, the id, product and quantity come from cartItem but the preview comes from
        // item, and then page 1 is selected.
        if (isDuplicate) {
            ((CartViewModel)fragment.getCartService()).updatePhotoEdit(this.cartItem.getCartItemId(), this.cartItem.getProductId(), System.currentTimeMillis(), this.cartItem.getQuantity(), new PreviewUri(Uri.parse(item.getPreviewUri())));
            ((CartViewModel)fragment.getCartService()).selectPage(1);
        }
        else {
            // The change-product view opens for the item with ADD_IN_ANOTHER_SIZE.
            CartFragment.showChangeProductView(fragment, item, ProductChangeType.ADD_IN_ANOTHER_SIZE);
        }
        // Runs on both branches; the order id comes from the order placer value, which must be an
        // OrderPlacer.
        fragment.getAnalytics().trackCartAddAnotherSizeTapped(item.getCartItemId(), item.getProductId(), ((OrderPlacer)fragment.getOrderPlacer().getValue()).getOrderId());
    }
}
