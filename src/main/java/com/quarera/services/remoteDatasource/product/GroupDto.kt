/*
 * Describes a product group: its id, whether it is the default, its labels, its products and a
 * projection URL, all required when parsed.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupDto(
    @Json(name = "id")
    val id: String,
    @Json(name = "default")
    val default: Boolean,
    @Json(name = "labels")
    val labels: GroupLabelDto,
    @Json(name = "products")
    val products: List<GroupProductDto>,
    @Json(name = "projectionUrl")
    val projectionUrl: String,
)
