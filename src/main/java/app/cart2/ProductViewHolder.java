/*
 * Holds a product list row with the given CartFragmentHolder and a mutable selectedItem that
 * starts null; this class never assigns it.
 */
package app.cart2;

import android.view.View;

import app.list.BaseViewHolder;

import app.core2.CartFragmentHolder;

import crop.ItemInfo;

public final class ProductViewHolder extends BaseViewHolder {
    public static final int $stable = 0;
    public final CartFragmentHolder adapter;
    public ItemInfo selectedItem;

    public ProductViewHolder(View view, CartFragmentHolder adapter) {
        super(view);
        this.adapter = adapter;
    }
}
