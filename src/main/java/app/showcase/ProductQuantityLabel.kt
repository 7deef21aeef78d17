package app.showcase

import android.content.res.Resources
import app.customproduct.model.CustomProductDetailsProductUiModel
import com.quarera.pelredor.R

/**
 * The quantity a custom product's choice stands for, as its row shows it ("24 items"): the copies
 * laid on one print (repeatHorizontal x repeatVertical) when the product repeats the design, else
 * its page count.
 */
fun quantityLabel(product: CustomProductDetailsProductUiModel, resources: Resources): String {
    val specs = product.specs
    val repeatHorizontal = specs.repeatHorizontal
    val repeatVertical = specs.repeatVertical
    val count = if (repeatHorizontal != null && repeatVertical != null) {
        repeatHorizontal * repeatVertical
    } else {
        specs.pageCount
    }
    return resources.getQuantityString(R.plurals.showcase_product_quantity, count, count)
}
