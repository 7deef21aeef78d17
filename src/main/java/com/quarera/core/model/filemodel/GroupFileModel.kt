/*
 * Describes one group read from JSON: an id, a default flag, a label object, a list of products
 * and a projection URL, all non-null.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupFileModel(
    @Json(name = "id") val id: String,
    @Json(name = "default") val default: Boolean,
    @Json(name = "labels") val labels: GroupLabelFileModel,
    @Json(name = "products") val products: List<GroupProductFileModel>,
    @Json(name = "projectionUrl") val projectionUrl: String
)
