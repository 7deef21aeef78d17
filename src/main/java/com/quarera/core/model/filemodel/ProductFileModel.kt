/*
 * Describes a product from JSON: an id, the "labels" object mapped to label, a price, specs and
 * relatedSquareProductId, the only property allowed to hold null.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductFileModel(@Json(name = "id") val id: String,
                            @Json(name = "labels") val label: LabelFileModel,
                            @Json(name = "price") val price: PriceFileModel,
                            @Json(name = "specs") val specs: SpecsFileModel,
                            @Json(name = "relatedSquareProductId")
                            val relatedSquareProductId: String?)
