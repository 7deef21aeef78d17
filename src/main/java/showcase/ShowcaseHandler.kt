package showcase

import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.pelredor.ui.showcase.ShowcaseView
import gestures.TouchArea
import android.view.MotionEvent

/** The products sheet of a gallery screen: opened on an album's photos, closed by a touch outside it. */
class ShowcaseHandler(private val view: ShowcaseView) {

    /** False while the sheet keeps the touch; a gesture that starts outside it closes it. */
    fun onTouchEvent(ev: MotionEvent): Boolean =
        view.gestureDelegate.onTouch(ev, { view.hideIfVisible() }, TouchArea.CONTENT)

    fun show(products: ProductsDomainModel?) {
        products?.let { view.setAvailableProducts(it) }
        view.expand()
    }

    /** Opens the sheet on [product] for [initialQuantity] prints, its price as the products price it ([allMedia]: the photos it is for). */
    fun showProduct(product: String, initialQuantity: Int, productsDomain: ProductsDomainModel?, allMedia: List<*>) {
        productsDomain?.let {
            view.setAvailableProducts(it)
            view.updateProductInfo(initialQuantity, product)
        }
        view.expand()
    }
}
