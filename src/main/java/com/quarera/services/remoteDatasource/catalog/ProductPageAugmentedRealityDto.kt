/*
 * Carries a required enabled flag alongside a model value whose type is nullable.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductPageAugmentedRealityDto(
        @Json(name = "enabled") val enabled: Boolean,
        @Json(name = "model") val model: ProductPageModelDto?,
)
