/*
 * Pairs a required full name with a required short name, each taken from the JSON key of the same
 * name.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LabelDto(
    @Json(name = "name") val name: String,
    @Json(name = "shortName") val shortName: String,
)
