/*
 * One product entry of a group; its four properties are all required and non-null when read from
 * JSON.
 */
package com.quarera.core.model.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupProductDomainModel(
    @Json(name = "id")
    val id: String,
    @Json(name = "shortName")
    val shortName: String,
    @Json(name = "default")
    val default: Boolean,
    @Json(name = "projectionUrl")
    val projectionUrl: String,
)
