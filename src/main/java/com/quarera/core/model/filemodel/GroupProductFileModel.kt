/*
 * Describes one product in a group: an id, a default flag and a projection URL, all non-null.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupProductFileModel(
    @Json(name = "id") val id: String,
    @Json(name = "default") val default: Boolean,
    @Json(name = "projectionUrl") val projectionUrl: String
)
