/*
 * A TouchImageView subclass for cart items that adds nothing beyond the constructor taking XML
 * attributes.
 */
package com.quarera.android.cart.cartitem;

import android.content.Context;
import android.util.AttributeSet;

import com.quarera.android.cart.touchimageview.TouchImageView;

public class CartTouchImageView extends TouchImageView {

    public CartTouchImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }


}
