package callbacks

import app.catalog.data.ProductRepository
import app.catalog.domain.ProductPageBorderDomainModel
import app.catalog.domain.ProductPageDomainModel
import app.catalog.domain.ProductPageProductDomainModel
import app.catalog.domain.ProductPageProductsWithFormatDomainModel
import app.catalog.domain.ProductPageTierDomainModel
import app.customproduct.model.CustomProductDetailsAugmentedRealityUiModel
import app.customproduct.model.CustomProductDetailsBorderUiModel
import app.customproduct.model.CustomProductDetailsBordersUiModel
import app.customproduct.model.CustomProductDetailsDpiUiModel
import app.customproduct.model.CustomProductDetailsPreviewOverlaysUiModel
import app.customproduct.model.CustomProductDetailsPriceUiModel
import app.customproduct.model.CustomProductDetailsProductUiModel
import app.customproduct.model.CustomProductDetailsSizeUiModel
import app.customproduct.model.CustomProductDetailsSpecsUiModel
import app.customproduct.model.CustomProductDetailsTierUiModel
import app.customproduct.model.CustomProductDetailsTypeButtonIconUiModel
import app.customproduct.model.CustomProductDetailsTypeSimulationsUiModel
import app.customproduct.model.CustomProductDetailsTypeUiModel
import app.customproduct.model.CustomProductDetailsUiModel
import app.customproduct.model.CustomProductDetailsVariantInfoUiModel
import app.customproduct.model.ProductPageModelUiModel
import app.showcase.ShowcaseUiModel
import app.showcase.quantityLabel
import cart.CartCustomItemUiModel
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.pelredor.ui.showcase.ShowCaseChangeCustomProductView
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.get
import product.ui.ProductQualityUiModel
import product.ui.ProductQuantityUiModel

/**
 * Fills the cart's change-product view for a custom item: the item's product page
 * (productPageId) is loaded and its products of the item's format become the view's quantities,
 * the item's product selected. A page that does not load, or that no longer holds the item's
 * product, leaves the view's state as it was.
 */
class ChangeProductViewJob(
    private val fragment: CartFragment,
    private val item: CartCustomItemUiModel,
    private val view: ShowCaseChangeCustomProductView,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val page = fragment.get<ProductRepository>().loadProductPage(item.productPageId).unwrap()
            as ProductPageDomainModel? ?: return
        val details = toUiModel(page)
        val type = (details.customProductDetailsTypes as List<CustomProductDetailsTypeUiModel>)
            .firstOrNull { (it.products as List<CustomProductDetailsProductUiModel>).any { p -> p.id == item.productId } }
            ?: return
        val products = type.products as List<CustomProductDetailsProductUiModel>
        val quantities = products.map { product ->
            ProductQuantityUiModel(
                id = product.id,
                name = product.name,
                quantity = quantityLabel(product, view.resources),
                unitPrice = (product.price.tiers.last() as CustomProductDetailsTierUiModel).unitPrice,
                currency = product.price.currency,
                isSelected = product.id == item.productId
            )
        }
        val selected = quantities.first { it.isSelected }
        // The page gives one list per format; its premium list is the premium quality's.
        val qualities = buildList {
            add(ProductQualityUiModel("standard", fragment.getString(R.string.showcase_quality_standard), true))
            if (type.productsPremium.isNotEmpty()) {
                add(ProductQualityUiModel("premium", fragment.getString(R.string.showcase_quality_premium), false))
            }
        }
        view.stateLiveData.value = ShowcaseUiModel(
            productId = item.productId,
            quantity = item.quantity,
            itemName = selected.name,
            imagePreviewUri = item.previewUri,
            unitPrice = selected.unitPrice,
            currency = selected.currency,
            product = details,
            qualities = qualities,
            quantities = quantities
        )
    }

    private fun toUiModel(page: ProductPageDomainModel): CustomProductDetailsUiModel {
        val types = ArrayList<CustomProductDetailsTypeUiModel>()
        for (withFormat in page.productsWithFormat as List<ProductPageProductsWithFormatDomainModel>) {
            val media = page.media.firstOrNull { it.format == withFormat.format }
            val products = ArrayList<CustomProductDetailsProductUiModel>()
            for (product in withFormat.products as List<ProductPageProductDomainModel>) {
                products.add(toUiModel(product, media?.designId.orEmpty(), media?.simulations.orEmpty().map {
                    CustomProductDetailsTypeSimulationsUiModel(it.position, it.url)
                }))
            }
            types.add(
                CustomProductDetailsTypeUiModel(
                    products.any { it.id == item.productId }, withFormat.format,
                    CustomProductDetailsTypeButtonIconUiModel(media?.productFormatRadioIcons.orEmpty()),
                    products, ArrayList<CustomProductDetailsProductUiModel>()
                )
            )
        }
        return CustomProductDetailsUiModel(page.id, page.name, page.description, types)
    }

    private fun toUiModel(
        product: ProductPageProductDomainModel,
        designId: String,
        simulations: List<CustomProductDetailsTypeSimulationsUiModel>,
    ): CustomProductDetailsProductUiModel {
        val specs = product.specs
        val tiers = ArrayList((product.price.tiers as List<ProductPageTierDomainModel>).map {
            CustomProductDetailsTierUiModel(it.from, it.to, it.unitPrice)
        })
        return CustomProductDetailsProductUiModel(
            product.id, product.labels.name, product.labels.shortName, product.labels.size.orEmpty(), designId,
            CustomProductDetailsPriceUiModel(tiers, product.price.currency),
            CustomProductDetailsSpecsUiModel(
                CustomProductDetailsSizeUiModel(specs.size.min, specs.size.max),
                specs.borders?.let { CustomProductDetailsBordersUiModel(toUiModel(it.inner), toUiModel(it.outer)) },
                CustomProductDetailsDpiUiModel(specs.dpi.minDpi, specs.dpi.maxDpi),
                specs.repeatHorizontal, specs.repeatVertical, specs.supportedOrientations,
                specs.previewOverlays?.let { CustomProductDetailsPreviewOverlaysUiModel(it.landscape, it.portrait) },
                specs.augmentedReality?.let { ar ->
                    CustomProductDetailsAugmentedRealityUiModel(ar.enabled, ar.model?.let { ProductPageModelUiModel(it.url, it.name) })
                },
                specs.editMode, specs.pageCount, specs.bleedSize,
                specs.variantInfo?.let { CustomProductDetailsVariantInfoUiModel(it.id, it.type, it.bundle, it.border) }
            ),
            product.id == item.productId, ArrayList(simulations), product.relatedSquareProductId.orEmpty()
        )
    }

    private fun toUiModel(border: ProductPageBorderDomainModel?): CustomProductDetailsBorderUiModel? =
        border?.let { CustomProductDetailsBorderUiModel(it.minStart, it.minEnd, it.maxStart, it.maxEnd) }
}
