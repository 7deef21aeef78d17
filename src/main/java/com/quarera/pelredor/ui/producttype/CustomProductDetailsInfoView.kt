/*
 * A ConstraintLayout that inflates the product details info layout into itself when it is
 * constructed and adds no behaviour.
 */
package com.quarera.pelredor.ui.producttype

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.quarera.pelredor.R

class CustomProductDetailsInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs, 0) {

    init {
        inflate(context, R.layout.view_product_details_info, this)
    }
}
