/*
 * Holds a catalog product's id, labels, price and specs, all required in JSON, plus a related
 * product id that may be null or absent.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductPageProductDto(
    @Json(name = "id")
    val id: String,
    @Json(name = "labels")
    val labels: ProductPageProductLabelsDto,
    @Json(name = "price")
    val price: ProductPagePriceDto,
    @Json(name = "specs")
    val specs: ProductPageSpecsDto,
    @Json(name = "relatedSquareProductId")
    val relatedSquareProductId: String?
)
