/*
 * A vertical LinearLayout that inflates the checkout store-selection layout into itself. Each of
 * the three constructors calls inflate, whether the view is built in code or from XML attributes,
 * so the children exist before any caller looks them up.
 */
package com.quarera.android.checkout.cardholder.storeselection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quarera.pelredor.R;

public class StoreSelectionView extends LinearLayout {

    public StoreSelectionView(Context context) {
        super(context);
        inflate(context);
    }

    private void inflate(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated children go directly under this view.
        inflater.inflate(R.layout.view_checkout_storeselection, this, true);
        setOrientation(LinearLayout.VERTICAL);
    }

    public StoreSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }
    
    public StoreSelectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context);
    }
}
