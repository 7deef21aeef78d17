/*
 * Gathers a custom product's specs: size, borders, dpi, repeats, orientations, overlays, pages,
 * bleed and variant.
 */
package app.customproduct.model

import app.catalog.domain.EditMode

/**
 * Nullable fields mark optional parts; size, dpi, editMode, pageCount and bleedSize always have
 * values.
 */
data class CustomProductDetailsSpecsUiModel(
    val size: CustomProductDetailsSizeUiModel,
    val borders: CustomProductDetailsBordersUiModel?,
    val dpi: CustomProductDetailsDpiUiModel,
    val repeatHorizontal: Int?,
    val repeatVertical: Int?,
    val supportedOrientations: List<Any>,
    val previewOverlays: CustomProductDetailsPreviewOverlaysUiModel?,
    val augmentedReality: CustomProductDetailsAugmentedRealityUiModel?,
    val editMode: EditMode,
    val pageCount: Int,
    val bleedSize: Float,
    val variantInfo: CustomProductDetailsVariantInfoUiModel?
)
