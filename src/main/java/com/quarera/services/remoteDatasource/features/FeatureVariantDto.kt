/*
 * Wraps a single required variant id string, mapped by FeatureVariantDtoJsonAdapter.
 */
package com.quarera.services.remoteDatasource.features

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeatureVariantDto(
    @Json(name = "id") val id: String,
)
