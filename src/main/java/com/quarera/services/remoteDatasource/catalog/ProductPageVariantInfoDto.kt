/*
 * Holds one JSON object with a required string id and optional type, bundle and border.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductPageVariantInfoDto(
    @Json(name = "id") val id: String,
    @Json(name = "type") val type: String?,
    @Json(name = "bundle") val bundle: Int?,
    @Json(name = "border") val border: String?
)
