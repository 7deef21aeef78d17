/*
 * Groups a product's id, labels, price, specs and default flag; only relatedSquareProductId may be
 * null. The label property reads the JSON key labels.
 */
package com.quarera.core.model.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductDomainModel(
    @Json(name = "id") val id: String,
    @Json(name = "labels") val label: LabelDomainModel,
    @Json(name = "price") val price: PriceDomainModel,
    @Json(name = "specs") val specs: SpecsDomainModel,
    @Json(name = "default") val `default`: Boolean,
    @Json(name = "relatedSquareProductId") val relatedSquareProductId: String?,
)
