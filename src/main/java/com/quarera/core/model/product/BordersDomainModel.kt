package com.quarera.core.model.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Domain model holding the outer and inner border configurations.
 *
 * @property outer The outer border configuration, or null if not defined
 * @property inner The inner border configuration, or null if not defined
 */
@JsonClass(generateAdapter = true)
data class BordersDomainModel(
    @Json(name = "outer")
    val outer: OuterBorderDomainModel?,
    @Json(name = "inner")
    val inner: InnerBorderDomainModel?,
)
