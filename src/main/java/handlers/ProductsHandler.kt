package handlers

import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.pelredor.ui.showcase.ShowcaseView

/** Hands the shop's products, once loaded, to a gallery screen's showcase sheet. */
class ProductsHandler(private val showcaseView: ShowcaseView) {
    fun fromData(products: ProductsDomainModel?) {
        products?.let { showcaseView.setAvailableProducts(it) }
    }
}
