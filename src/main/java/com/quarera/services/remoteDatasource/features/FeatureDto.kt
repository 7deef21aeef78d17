package com.quarera.services.remoteDatasource.features

import zs.Json
import zs.JsonClass

/**
 * variant is a nested object read by its own adapter. Both fields are required.
 */
@JsonClass(generateAdapter = true)
data class FeatureDto(
    @Json(name = "id") val id: String,
    @Json(name = "variant") val variant: FeatureVariantDto,
)
