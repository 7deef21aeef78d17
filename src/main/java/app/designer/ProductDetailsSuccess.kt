/*
 * Holds the loaded product-page data that the kind 0 branch of DispatchingAction reads to build a
 * designer navigation event. The current format and variant selection sit alongside the lists they
 * are picked from.
 */
package app.designer

import app.catalog.domain.ProductPageMediaDomainModel
import app.catalog.domain.ProductPageProductDetailImageDomainModel
import app.catalog.domain.ProductPageProductDomainModel
import app.catalog.domain.ProductPageProductsWithFormatDomainModel
import app.catalog.domain.ProductPageSimulationDomainModel

/**
 * selectedVariantId must match an id in availableProductVariants, and allMedia must hold an entry
 * for selectedFormat's format, or the navigation branch throws.
 */
data class ProductDetailsSuccess(
    val allMedia: List<ProductPageMediaDomainModel>,
    val previewImages: List<ProductPageSimulationDomainModel>,
    val name: String,
    val availableProductFormats: List<Pair<ProductPageProductsWithFormatDomainModel?, AspectRatioOption>>,
    val availableProductVariants: List<ProductPageProductDomainModel>,
    val footerImages: List<ProductPageProductDetailImageDomainModel>,
    val selectedFormat: AspectRatioOption,
    val selectedVariantId: String,
) : ProductDetailsState() {
    /**
     * Prints as Success rather than the class name, with fields in constructor order.
     */
    override fun toString(): String =
        "Success(allMedia=$allMedia, previewImages=$previewImages, name=$name, " +
            "availableProductFormats=$availableProductFormats, " +
            "availableProductVariants=$availableProductVariants, footerImages=$footerImages, " +
            "selectedFormat=$selectedFormat, selectedVariantId=$selectedVariantId)"
}
