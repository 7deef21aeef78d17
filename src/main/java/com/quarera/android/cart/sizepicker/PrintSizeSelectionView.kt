/*
 * Shows one print product as a row with a size label and a price, inflated from
 * view_print_size_selection into itself by every constructor. setSize must be called before
 * printProduct is read, because reading the lateinit property earlier throws.
 */
package com.quarera.android.cart.sizepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.quarera.common.datamodel.PrintProduct
import com.quarera.common.datamodel.ProductId
import com.quarera.common.enums.COUNTRY
import com.quarera.common.tool.ToolString
import com.quarera.pelredor.R

class PrintSizeSelectionView : LinearLayout {

    lateinit var printProduct: PrintProduct
        private set

    constructor(context: Context) : super(context) {
        init()
    }

    private fun init() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_print_size_selection, this, true)
    }

    fun setSize(printProduct: PrintProduct) {
        this.printProduct = printProduct

        // The 2x3 product gets a fixed label; any other product shows its own displaySize.
        val displaySize = if (ProductId.PRINT_2X3.id == printProduct.id) {
            "Wallet | 4 Print Set"
        } else {
            printProduct.displaySize
        }

        findViewById<TextView>(R.id.sizeText).text = displaySize
        // The price is formatted with the currency of the "us" country whatever product is shown.
        findViewById<TextView>(R.id.priceText).text = ToolString.getCurrencyPrice(COUNTRY.get("us"), printProduct.price)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }
}
