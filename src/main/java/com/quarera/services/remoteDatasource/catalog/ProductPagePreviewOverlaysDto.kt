/*
 * Holds the landscape and portrait strings of a preview overlay, both required in JSON.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductPagePreviewOverlaysDto(
    @Json(name = "landscape")
    val landscape: String,
    @Json(name = "portrait")
    val portrait: String
)
