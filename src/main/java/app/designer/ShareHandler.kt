package app.designer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.catalog.data.ProductRepository
import app.catalog.domain.ProductPageDomainModel
import app.catalog.domain.ProductPageMediaDomainModel
import app.catalog.domain.ProductPageProductDetailImageDomainModel
import app.catalog.domain.ProductPageProductDomainModel
import app.catalog.domain.ProductPageProductsWithFormatDomainModel
import app.catalog.domain.ProductPageSimulationDomainModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import progress.ErrorFailure
import progress.Success

/**
 * The product details screen's view model for the product page [productId]: reads the page from
 * [productApi] into [uiState], then follows the format and variant the user picks.
 */
class ShareHandler(
    val productId: String,
    val productApi: ProductRepository,
) : ViewModel() {
    val uiState = MutableStateFlow<ProductDetailsState>(ProductDetailsLoading)

    init {
        viewModelScope.launch {
            when (val outcome = productApi.loadProductPage(productId)) {
                // A page answered as null keeps the loading state.
                is Success -> outcome.data?.let { uiState.value = successState(it) }
                is ErrorFailure -> uiState.value = ProductDetailsEmpty
                else -> Unit
            }
        }
    }

    /**
     * A format picked selects its first product; a variant picked selects it. Nothing happens
     * before the page is read.
     */
    fun onEvent(event: DesignerAction) {
        val current = uiState.value as? ProductDetailsSuccess ?: return
        uiState.value = when (event) {
            is FormatSelected -> {
                val option = AspectRatioOption.entries.first { it.format == event.format }
                val variants = formatsFor(current.availableProductFormats.mapNotNull { it.first }, option.format)
                current.copy(
                    previewImages = imageUrlsFor(option.format, current.allMedia),
                    availableProductVariants = variants,
                    footerImages = previewUrlsFor(option.format, current.allMedia),
                    selectedFormat = option,
                    selectedVariantId = variants.first().id,
                )
            }
            is VariantSelected -> current.copy(selectedVariantId = event.variantId)
        }
    }

    /**
     * The page's formats in [AspectRatioOption] order, the first selected with its first product.
     * A page without formats, or a format with no products, throws.
     */
    private fun successState(details: ProductPageDomainModel): ProductDetailsSuccess {
        val images = details.media
        val formats = details.productsWithFormat
        val sorted = formats
            .map { format -> format to AspectRatioOption.entries.first { it.format == format.format } }
            .sortedBy { it.second.ordinal }
        val selectedOption = sorted.first().second
        val currentFormats = formatsFor(formats, selectedOption.format)
        return ProductDetailsSuccess(
            allMedia = images,
            previewImages = imageUrlsFor(selectedOption.format, images),
            name = details.name,
            availableProductFormats = sorted,
            availableProductVariants = currentFormats,
            footerImages = previewUrlsFor(selectedOption.format, images),
            selectedFormat = selectedOption,
            selectedVariantId = currentFormats.first().id,
        )
    }

    companion object {
        /** The products of [format]. */
        fun formatsFor(formats: List<ProductPageProductsWithFormatDomainModel>, format: String): List<ProductPageProductDomainModel> =
            formats.filter { it.format == format }.flatMap { it.products }

        /** The simulated previews of [format]'s media, by position. */
        fun imageUrlsFor(format: String, images: List<ProductPageMediaDomainModel>): List<ProductPageSimulationDomainModel> =
            images.filter { it.format == format }.flatMap { it.simulations }.sortedBy { it.position }

        /** The detail pictures of [format]'s media, by position. */
        fun previewUrlsFor(format: String, images: List<ProductPageMediaDomainModel>): List<ProductPageProductDetailImageDomainModel> =
            images.filter { it.format == format }.flatMap { it.productDetailsImages }.sortedBy { it.position }
    }
}
