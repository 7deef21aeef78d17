package app.designer

import app.catalog.domain.ProductPageMedia
import app.catalog.domain.ProductPageProductDomainModel
import app.catalog.domain.ProductPageProductsWithFormatDomainModel
import app.photo.PhotoDomainModel

/**
 * Success state of the product details screen. Lookups by selectedVariantId use first, so an id
 * missing from availableProductVariants throws there.
 */
data class ProductDetailsSuccess(
    val allMedia: List<ProductPageMedia>,
    val previewImages: List<PhotoDomainModel>,
    val name: String,
    val availableProductFormats: List<Pair<ProductPageProductsWithFormatDomainModel?, AspectRatioOption>>,
    val availableProductVariants: List<ProductPageProductDomainModel>,
    val footerImages: List<PhotoDomainModel>,
    val selectedFormat: AspectRatioOption,
    val selectedVariantId: String,
) : ProductDetailsState() {
    /**
     * Prints as Success(...) rather than the class name, listing every property.
     */
    override fun toString(): String =
        "Success(allMedia=$allMedia, previewImages=$previewImages, name=$name, " +
            "availableProductFormats=$availableProductFormats, " +
            "availableProductVariants=$availableProductVariants, footerImages=$footerImages, " +
            "selectedFormat=$selectedFormat, selectedVariantId=$selectedVariantId)"
}
