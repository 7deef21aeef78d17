/*
 * Shows one print size and its price as a tile that can be drawn selected or unselected. Each
 * constructor inflates the layout into this view. setSize then stores the PrintProduct and fills
 * the size and price texts, while setIsSelected swaps the text color and background. printProduct
 * is lateinit, so reading it before setSize throws.
 */
package com.quarera.android.creations

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.quarera.common.datamodel.PrintProduct
import com.quarera.common.enums.COUNTRY
import com.quarera.common.tool.ToolString
import com.quarera.pelredor.R

class CreationSizeSelectionView : LinearLayout {

    /**
     * Assigned only through setSize; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var printProduct: PrintProduct
        private set

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_creation_size_selection, this, true)

    }

    /**
     * Selected gives white text on poster_selected, unselected gives blue400 text on
     * poster_unselected. Only the look changes; no selection state is stored here.
     */
    fun setIsSelected(isSelected: Boolean) {
        val textColor = if (isSelected) ResourcesCompat.getColor(resources, R.color.white, null) else ResourcesCompat.getColor(resources, R.color.blue400, null)
        val background: Drawable? = if (isSelected) {
            ResourcesCompat.getDrawable(resources, R.drawable.poster_selected, null)
        } else {
            ResourcesCompat.getDrawable(resources, R.drawable.poster_unselected, null)
        }

        findViewById<TextView>(R.id.sizeText).
                setTextColor(textColor)
        findViewById<TextView>(R.id.priceText).
                setTextColor(textColor)

        // A null drawable from the lookup clears the background.
        setBackground(background)
    }

    public fun setSize(printProduct: PrintProduct) {
        this.printProduct = printProduct
        findViewById<TextView>(R.id.sizeText).text = printProduct.displaySize
        // The price is always formatted for the US, unlike ShippingOptionView, which uses the
        // configured country.
        findViewById<TextView>(R.id.priceText).text = ToolString.getCurrencyPrice(COUNTRY.get("us"), printProduct.price)

    }
}
