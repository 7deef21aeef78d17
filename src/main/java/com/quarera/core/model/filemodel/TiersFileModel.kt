/*
 * Holds a tier where from and unitPrice are required, while to is nullable and defaults to null
 * when omitted.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TiersFileModel(
    @Json(name = "from")
    val from: Int,
    @Json(name = "to")
    val to: Int? = null,
    @Json(name = "unitPrice")
    val unitPrice: Double
)
