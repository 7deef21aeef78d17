/*
 * Describes an ordered product by its id and a nested labels object holding a full name and a
 * short name; Moshi generates adapters for both classes.
 */
package com.quarera.core.model.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemProductDomainModel(
    @Json(name = "id")
    val id: String,
    @Json(name = "labels")
    val labels: OrderItemProductLabelsDomainModel
) {
    @JsonClass(generateAdapter = true)
    data class OrderItemProductLabelsDomainModel(
        @Json(name = "name")
        val name: String,
        @Json(name = "shortName")
        val shortName: String
    )
}
