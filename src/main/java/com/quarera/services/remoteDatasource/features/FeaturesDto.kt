/*
 * Wraps the list of features, mapped to JSON by FeaturesDtoJsonAdapter.
 */
package com.quarera.services.remoteDatasource.features

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturesDto(
    @Json(name = "features") val features: List<FeatureDto>,
)
