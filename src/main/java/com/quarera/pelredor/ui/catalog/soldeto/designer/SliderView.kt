/*
 * Wraps a Material Slider, inflated from slider_view, in this ConstraintLayout and exposes it
 * directly. setOnChangeLister forwards every value change, whether made by the user or by code, as
 * an untyped value.
 */
package com.quarera.pelredor.ui.catalog.soldeto.designer

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.slider.Slider
import com.quarera.pelredor.R

class SliderView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, DEFAULT_VALUE) {

    companion object {
        /**
         * Passed as defStyleAttr; 0 means no theme attribute supplies default styling.
         */
        private const val DEFAULT_VALUE = 0
    }

    val slider: Slider

    init {
        inflate(context, R.layout.slider_view, this)

        slider = findViewById(R.id.slider)
    }

    fun setOnChangeLister(
        onChange: (Any?) -> Unit
    ) {
        // addOnChangeListener adds rather than replaces, so each call stacks one more callback.
        slider.addOnChangeListener { _, value, _ ->
            onChange(value)
        }
    }
}
