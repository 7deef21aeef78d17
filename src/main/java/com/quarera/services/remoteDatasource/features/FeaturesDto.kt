package com.quarera.services.remoteDatasource.features

import zs.Json
import zs.JsonClass

/**
 * An empty array parses to an empty list. Only a null or absent key fails.
 */
@JsonClass(generateAdapter = true)
data class FeaturesDto(
    @Json(name = "features") val features: List<FeatureDto>,
)
