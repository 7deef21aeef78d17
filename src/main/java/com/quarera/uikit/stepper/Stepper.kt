package com.quarera.uikit.stepper

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.actions.OnClickAction
import com.quarera.pelredor.R

/**
 * Quantity stepper of the cart rows and the showcase: a decrease button, the quantity, an increase
 * button and a remove button. The owner writes the quantity and sets what each tap and long press
 * does.
 */
class Stepper(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, DEFAULT_STEP) {

    companion object {
        const val DEFAULT_STEP = 0
    }

    val quantityTextView: TextView?
    val quantityContainer: View?
    val removeView: View?
    private val increaseView: View?
    private val decreaseView: View?

    init {
        inflate(context, R.layout.stepper_layout, this)
        quantityTextView = findViewById(R.id.stepperQuantityTextView)
        quantityContainer = findViewById(R.id.stepperQuantityContainer)
        removeView = findViewById(R.id.stepperRemoveView)
        increaseView = findViewById(R.id.stepperIncreaseView)
        decreaseView = findViewById(R.id.stepperDecreaseView)
    }

    fun setOnIncreaseClicked(action: () -> Any?) {
        increaseView?.setOnClickListener(OnClickAction(4, action))
    }

    fun setOnDecreaseClicked(action: () -> Any?) {
        decreaseView?.setOnClickListener(OnClickAction(5, action))
    }

    fun setOnRemoveClicked(action: () -> Any?) {
        removeView?.setOnClickListener(OnClickAction(6, action))
    }

    fun setOnIncreaseLongClicked(action: () -> Any?) {
        increaseView?.setOnLongClickListener {
            action()
            true
        }
    }

    fun setOnDecreaseLongClicked(action: () -> Any?) {
        decreaseView?.setOnLongClickListener {
            action()
            true
        }
    }
}
