/*
 * Immutable order model holding an id, a user, a list of items, a price, a store and two Long
 * values. Only estimatedPickupTime may be null.
 */
package com.quarera.core.model.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderInfoDomainModel(
    @Json(name = "id")
    val id: String,
    @Json(name = "user")
    val user: OrderInfoUserDomainModel,
    @Json(name = "items")
    val items: List<OrderInfoItemDomainModel>,
    @Json(name = "price")
    val price: OrderInfoPriceDomainModel,
    @Json(name = "store")
    val store: OrderInfoStoreDomainModel,
    @Json(name = "dateCreation")
    val creationDate: Long,
    @Json(name = "estimatedPickupTime")
    val estimatedPickupTime: Long?
)
