/*
 * Describes an order asset by storage key, full and cropped URLs and crop data, with colors
 * allowed to be null.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsAssetDto(
    @Json(name = "storageKey") val storageKey: String,
    @Json(name = "url") val url: String,
    @Json(name = "croppedUrl") val croppedUrl: String,
    @Json(name = "crop") val crop: OrderDetailsCropDto,
    @Json(name = "colors") val colors: OrderDetailsColorsDto?
)
