/*
 * Holds a required minimum and maximum DPI as integers. The class itself does not check that
 * minDpi is no greater than maxDpi.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DpiDto(
    @Json(name = "minDpi")
    val minDpi: Int,
    @Json(name = "maxDpi")
    val maxDpi: Int,
)
