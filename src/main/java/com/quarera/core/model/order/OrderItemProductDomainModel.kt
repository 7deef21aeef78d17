package com.quarera.core.model.order

import zs.Json
import zs.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemProductDomainModel(
    @Json(name = "id")
    val id: String,
    @Json(name = "labels")
    val labels: OrderItemProductLabelsDomainModel
) {
    /**
     * Both labels are required, non-null strings.
     */
    @JsonClass(generateAdapter = true)
    data class OrderItemProductLabelsDomainModel(
        @Json(name = "name")
        val name: String,
        @Json(name = "shortName")
        val shortName: String
    )
}
