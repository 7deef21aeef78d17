/*
 * Holds a product's print specs: size, dpi, bleed, page count and edit mode, plus optional
 * borders, repeats, overlays, augmented reality and variant info, which getBundleCount reads.
 */
package app.catalog.domain

data class ProductPageSpecsDomainModel(
    val size: ProductPageSizeDomainModel,
    val borders: ProductPageBordersDomainModel?,
    val dpi: ProductPageDpiDomainModel,
    val repeatHorizontal: Int?,
    val repeatVertical: Int?,
    val supportedOrientations: List<Any>,
    val previewOverlays: ProductPagePreviewOverlaysDomainModel?,
    val augmentedReality: ProductPageAugmentedRealityDomainModel?,
    val editMode: EditMode,
    val pageCount: Int,
    val bleedSize: Float,
    val variantInfo: ProductPageVariantInfoDomainModel?
)
