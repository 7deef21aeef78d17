/*
 * Pairs a feature id with its variant; Moshi maps it through FeatureDtoJsonAdapter.
 */
package com.quarera.services.remoteDatasource.features

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeatureDto(
    @Json(name = "id") val id: String,
    @Json(name = "variant") val variant: FeatureVariantDto,
)
