/*
 * Groups a set of products under one label with a projection URL; every property is non-null, so
 * each must appear in JSON.
 */
package com.quarera.core.model.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupDomainModel(
    @Json(name = "id")
    val id: String,
    @Json(name = "default")
    val default: Boolean,
    @Json(name = "labels")
    val labels: GroupLabelDomainModel,
    @Json(name = "products")
    val products: List<GroupProductDomainModel>,
    @Json(name = "projectionUrl")
    val projectionUrl: String,
)
