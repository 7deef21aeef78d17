package app.cart.callbacks;

import android.net.Uri;

import app.cart.CartViewModel;

import app.cart.model.PreviewUri;


import app.showcase.ShowcaseUiModel;

import kotlin.Unit;

import cart.CartCustomItemUiModel;

import com.quarera.pelredor.ui.cart.CartFragment;


import kotlin.jvm.functions.Function1;

import logging.AppLogger;

public final class CartClickHandler implements Function1 {
    public final CartCustomItemUiModel $cartItem;
    public final int $r8$classId;
    public final CartFragment this$0;

    public CartClickHandler(final CartFragment this$0, final CartCustomItemUiModel $cartItem, final int $r8$classId) {
        this.$r8$classId = $r8$classId;
        this.this$0 = this$0;
        this.$cartItem = $cartItem;
    }

    /**
     * $r8$classId selects the action: 0 adds to cart, any other value updates the crop. A null
     * argument skips the cart call in both cases.
     */
    public final Object invoke(final Object o) {
        final int $r8$classId = this.$r8$classId;
        final Unit instance = Unit.INSTANCE;
        final CartCustomItemUiModel $cartItem = this.$cartItem;
        final ShowcaseUiModel showcaseUiModel = (ShowcaseUiModel)o;
        final CartFragment this$0 = this.this$0;
        switch ($r8$classId) {
            default: {
                // The update uses the current wall-clock time and narrows quantity to int.
                // getCartOps must return a CartViewModel.
                if (showcaseUiModel != null) {
                    ((CartViewModel)this$0.getCartService()).updatePhotoEdit($cartItem.getCartItemId(), showcaseUiModel.getProductId(), System.currentTimeMillis(), (int)showcaseUiModel.getQuantity(), new PreviewUri(Uri.parse($cartItem.getPreviewUri())));
                }
                // This logs even when the argument is null, and always after any update.
                AppLogger.INSTANCE.log("onDuplicateOrderClicked:" + showcaseUiModel);
                return instance;
            }
            case 0: {
                // The source tag is "cartItem". quantity is passed boxed, and the sixth argument
                // is always null.
                if (showcaseUiModel != null) {
                    ((CartViewModel)this$0.getCartService()).addToCart($cartItem.getCartItemId(), showcaseUiModel.getProductId(), "cartItem", new PreviewUri(Uri.parse($cartItem.getPreviewUri())), (Integer)showcaseUiModel.getQuantity());
                }
                return instance;
            }
        }
    }
}
