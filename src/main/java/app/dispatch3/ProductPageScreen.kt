package app.dispatch3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.catalog.domain.ProductPageProductDomainModel
import app.catalog.domain.ProductPageTierDomainModel
import app.designer.DesignerEvent
import app.designer.NavigateToDesigner
import app.designer.ProductDetailsSuccess
import app.designer.ShareHandler
import app.ui.catalog.ProductDetailsScreen
import app.ui.catalog.ProductHeader
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The product page [productPageId]: its skeleton until the page is read, then its formats and
 * products; the button goes to [onNavigate] as [NavigateToDesigner] for the selected product.
 */
@Composable
fun ProductPageScreen(
    productPageId: String,
    viewModel: ShareHandler? = null,
    onNavigate: (DesignerEvent) -> Unit,
    onBack: () -> Unit,
) {
    val model = viewModel ?: koinViewModel<ShareHandler> { parametersOf(productPageId) }
    val state by model.uiState.collectAsState()
    val success = state as? ProductDetailsSuccess
    if (success == null) {
        ProductHeader()
        return
    }
    ProductDetailsScreen(
        product = success,
        onEvent = model::onEvent,
        onNavigateToDesigner = { onNavigate(designerEvent(success, productPageId)) },
        onBack = onBack,
    )
}

/**
 * The designer for the selected product, with the design of the selected format's media and the
 * product's highest print resolution. A selected product or format media missing throws. The
 * format's premium product (its [app.designer.AspectRatioOption.ratioId]), when the page sells it
 * with the product's bundle count, goes with it for the difference of their first-tier prices.
 */
internal fun designerEvent(success: ProductDetailsSuccess, productPageId: String): NavigateToDesigner {
    val selectedVariant = success.availableProductVariants.first { it.id == success.selectedVariantId }
    val media = success.allMedia.first { it.format == success.selectedFormat.format }
    val premium = success.selectedFormat.ratioId?.let { ratioId ->
        success.availableProductFormats.find { it.second == success.selectedFormat }?.first?.products
            ?.find { it.id == ratioId && it.getBundleCount() == selectedVariant.getBundleCount() }
    }
    fun firstUnitPrice(product: ProductPageProductDomainModel) = (product.price.tiers.first() as ProductPageTierDomainModel).unitPrice
    return NavigateToDesigner(
        productId = selectedVariant.id,
        designId = media.designId,
        productPageId = productPageId,
        maxDpi = selectedVariant.specs.dpi.maxDpi,
        premiumProductId = premium?.id,
        offsetPrice = premium?.let { firstUnitPrice(it) - firstUnitPrice(selectedVariant) },
        currency = premium?.price?.currency,
    )
}
