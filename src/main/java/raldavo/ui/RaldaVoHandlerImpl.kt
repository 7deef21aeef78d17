package raldavo.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.raldavo.viewholder.RaldaVoItemUiModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import products.ProductsRepository

/**
 * Opens the quantity discount sheet over [fragment]: the product's price tiers from the loaded
 * catalog, with the number of photos already chosen. A product not in the catalog opens nothing.
 */
class RaldaVoHandlerImpl(
    private val fragment: Fragment,
    private val productsRepository: ProductsRepository,
) : RaldaVoHandler {

    override fun showRaldaVoSheet(productId: String, selectedImagesCount: Int, source: AnalyticsSource) {
        val product = productsRepository.products.value?.products?.firstOrNull { it.id == productId } ?: return
        val items = product.price.tiers.map { RaldaVoItemUiModel(it.from, it.unitPrice, product.price.currency) }
        val json = Moshi.Builder().build()
            .adapter<List<RaldaVoItemUiModel>>(Types.newParameterizedType(List::class.java, RaldaVoItemUiModel::class.java))
            .toJson(items)
        RaldaVoBottomSheet().apply {
            arguments = bundleOf(
                "title" to fragment.getString(R.string.quantity_discount_title, product.label.name),
                "description" to fragment.getString(R.string.quantity_discount_description, selectedImagesCount),
                "items" to json,
                "selectedItemsCount" to selectedImagesCount,
                "origin" to source.name
            )
        }.show(fragment.childFragmentManager, "RaldaVoBottomSheet")
    }
}
