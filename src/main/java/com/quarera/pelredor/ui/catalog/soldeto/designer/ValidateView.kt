/*
 * Inflates designer_validate_view and exposes its apply and cancel text views, with setters that
 * route their clicks to plain callbacks.
 */
package com.quarera.pelredor.ui.catalog.soldeto.designer

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quarera.pelredor.R

class ValidateView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, DEFAULT_VALUE) {

    companion object {
        /**
         * Used as defStyleAttr; 0 means no default style from the theme.
         */
        const val DEFAULT_VALUE = 0
    }

    val applyButton: TextView
    val cancelButton: TextView

    init {
        inflate(context, R.layout.designer_validate_view, this)

        applyButton = findViewById(R.id.sliderApplyButton)
        cancelButton = findViewById(R.id.sliderCancelButton)
    }

    fun setOnApplyClicked(
        onApplyClicked: () -> Unit
    ) {
        // setOnClickListener replaces any earlier listener, so only the last callback set for each
        // button is kept. Because the buttons are public, setting a listener on them directly also
        // overrides these.
        applyButton.setOnClickListener {
            onApplyClicked.invoke()
        }
    }

    fun setOnCancelClicked(
        onCancel: () -> Unit
    ) {
        cancelButton.setOnClickListener {
            onCancel.invoke()
        }
    }
}
