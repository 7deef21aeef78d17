/*
 * Describes one media entry of a product page: format and design identifiers, a required size
 * range, lists of simulations and detail images, and an optional icon string, each bound to the
 * JSON key in its annotation.
 */
package com.quarera.services.remoteDatasource.catalog

@com.squareup.moshi.JsonClass(generateAdapter = true)
public data class ProductPageMediaDto(
    @com.squareup.moshi.Json(name = "format") val format: String,
    @com.squareup.moshi.Json(name = "designId") val designId: String,
    @com.squareup.moshi.Json(name = "productSize") val productSize:
        com.quarera.services.remoteDatasource.catalog.ProductPageMediaProductSizeDto,
    @com.squareup.moshi.Json(name = "simulations") val simulations:
        List<com.quarera.services.remoteDatasource.catalog.ProductPageSimulationDto>,
    @com.squareup.moshi.Json(name = "productFormatRadioIcons") val productFormatRadioIcons: String?,
    @com.squareup.moshi.Json(name = "productDetailsImages") val productDetailsImages:
        List<com.quarera.services.remoteDatasource.catalog.ProductPageProductDetailImageDto>
)
