/*
 * Holds a required url string and a required crop value, serialised under the keys url and crop.
 */
package com.quarera.core.model.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderInfoItemAssetsDomainModel(
    @Json(name = "url")
    val url: String,
    @Json(name = "crop")
    val crop: OrderInfoItemAssetCropDomainModel
)
