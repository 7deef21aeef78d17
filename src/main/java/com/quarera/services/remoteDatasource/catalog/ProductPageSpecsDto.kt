/*
 * Holds a product page's specs. Size, dpi, supported orientations, edit mode, page count and bleed
 * size are non-null, while borders, repeat counts, preview overlays, augmented reality and variant
 * info may be null.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.catalog.domain.EditMode

/**
 * An error while reading the nested size or dpi object propagates, so the whole specs object fails
 * with it.
 */
@JsonClass(generateAdapter = true)
data class ProductPageSpecsDto(
    @Json(name = "size") val size: ProductPageSizeDto,
    @Json(name = "borders") val borders: ProductPageBordersDto?,
    @Json(name = "dpi") val dpi: ProductPageDpiDto,
    @Json(name = "repeatHorizontal") val repeatHorizontal: Int?,
    @Json(name = "repeatVertical") val repeatVertical: Int?,
    @Json(name = "supportedOrientations") val supportedOrientations: List<String>,
    @Json(name = "previewOverlays") val previewOverlays: ProductPagePreviewOverlaysDto?,
    @Json(name = "augmentedReality") val augmentedReality: ProductPageAugmentedRealityDto?,
    @Json(name = "editMode") val editMode: EditMode,
    @Json(name = "pageCount") val pageCount: Int,
    @Json(name = "bleedSize") val bleedSize: Float,
    @Json(name = "variantInfo") val variantInfo: ProductPageVariantInfoDto?
)
