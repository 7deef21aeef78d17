/*
 * Callback that receives a chosen showcase model and applies it to a fixed cart item in the
 * fragment's cart service, either as a new cart entry or as an update to the item's photo edit.
 */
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
    public final CartCustomItemUiModel cartItem;
    public final int kind;
    public final CartFragment fragment;

    public CartClickHandler(final CartFragment fragment, final CartCustomItemUiModel cartItem, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.cartItem = cartItem;
    }

    /**
     * kind selects the action: 0 adds to cart, any other value updates the crop. A null
     * argument skips the cart call in both cases.
     */
    public final Object invoke(final Object o) {
        final int kind = this.kind;
        final Unit instance = Unit.INSTANCE;
        final CartCustomItemUiModel cartItem = this.cartItem;
        // The argument must be a ShowcaseUiModel or null; any other type throws
        // ClassCastException.
        final ShowcaseUiModel showcaseUiModel = (ShowcaseUiModel)o;
        final CartFragment fragment = this.fragment;
        switch (kind) {
            default: {
                // Product id and quantity come from the chosen model, while the cart item id and
                // preview come from cartItem; the timestamp is the current time in milliseconds.
                if (showcaseUiModel != null) {
                    ((CartViewModel)fragment.getCartService()).updatePhotoEdit(cartItem.getCartItemId(), showcaseUiModel.getProductId(), System.currentTimeMillis(), (int)showcaseUiModel.getQuantity(), new PreviewUri(Uri.parse(cartItem.getPreviewUri())));
                }
                // Logged even when the model is null, in which case the text ends with null.
                AppLogger.INSTANCE.log("onDuplicateOrderClicked:" + showcaseUiModel);
                return instance;
            }
            case 0: {
                // The cart entry is added with the fixed source string "cartItem", keyed to this
                // cart item's id and preview.
                if (showcaseUiModel != null) {
                    ((CartViewModel)fragment.getCartService()).addToCart(cartItem.getCartItemId(), showcaseUiModel.getProductId(), "cartItem", new PreviewUri(Uri.parse(cartItem.getPreviewUri())), (Integer)showcaseUiModel.getQuantity());
                }
                return instance;
            }
        }
    }
}
