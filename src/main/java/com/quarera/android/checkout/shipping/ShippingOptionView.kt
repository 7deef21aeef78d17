/*
 * Builds a selectable row for one shipping option. On construction it inflates its layout into
 * itself and reads an integer XML attribute to pick the Shipping value. It then fills in the
 * title, the surcharge price, an optional free marking and the delivery date range. The checked
 * state lives in the inner radio button and is exposed through isChecked, so a host screen can
 * check or uncheck rows. If the attribute is missing or outside 1..4, shipping stays null and the
 * texts keep their layout defaults.
 */
package com.quarera.android.checkout.shipping

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView

import com.quarera.android.checkout.Shipping
import com.quarera.common.tool.ToolString
import com.quarera.pelredor.R
import com.quarera.pixel.tools.Config

class ShippingOptionView : FrameLayout {

    /**
     * Set only by init from the XML attribute; assigning it later does not redraw any of the
     * texts.
     */
    var shipping: Shipping? = null

    /**
     * Both shorter constructors chain to the three-argument one, so init runs once whichever
     * constructor the framework calls.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    private fun setForShipping(shipping: Shipping) {
        val textViewTitle = findViewById<TextView>(R.id.textViewTitle)
        textViewTitle.text = shipping.userReadableText

        // The price is shown as a surcharge: "+ " followed by the amount formatted for the
        // configured country.
        val priceText = "+ ${ToolString.getCurrencyPrice(Config.getCountry(), shipping.price)}"

        val textViewShippingCost = findViewById<TextView>(R.id.textViewShippingCost)
        textViewShippingCost.text = priceText

        // Only US_UPSMI can appear free. The strike-through flag is OR'd into the existing paint
        // flags, so other flags are kept and the original price stays readable.
        if(Shipping.US_UPSMI == shipping && FreeShippingManager.isFreeShipping()){
            findViewById<TextView>(R.id.textViewFree).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textViewShippingCost).paintFlags = findViewById<TextView>(R.id.textViewShippingCost).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        val textViewEstimatedDelivery = findViewById<TextView>(R.id.textViewEstimatedDelivery)
        textViewEstimatedDelivery.text = ShippingDelayManager.getReadableDateRange(shipping)
    }

    var isChecked:Boolean
    get() {
        val radioButton = findViewById<RadioButton>(R.id.radioButton)
        return radioButton.isChecked
    }
    set(value) {
        val radioButton = findViewById<RadioButton>(R.id.radioButton)
        radioButton.isChecked = value
    }

    fun init(attrs: AttributeSet?, defStyleAttr:Int) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_shipping_option, this, true)

        // The attribute at index 0 of the styleable defaults to 0, which maps to null below;
        // recycle must follow the read so the TypedArray is released.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShippingOptionView, defStyleAttr, 0)
        val shippingIndex = typedArray.getInt(0, 0)
        typedArray.recycle()

        shipping = when (shippingIndex) {
            1 -> Shipping.US_UPSMI
            2 -> Shipping.US_UPSGROUND
            3 -> Shipping.US_UPS2DAY
            4 -> Shipping.US_UPSNEXTDAY
            else -> null
        }
        shipping?.let {
            setForShipping(it)
        }
    }
}
