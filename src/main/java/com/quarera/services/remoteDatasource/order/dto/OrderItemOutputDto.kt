/*
 * Holds one order item for JSON. productId and quantity are required strings, while the page list,
 * designId and productPageId may be null.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi looks up OrderItemOutputDtoJsonAdapter in this package for
 * this class.
 */
@JsonClass(generateAdapter = true)
data class OrderItemOutputDto(
    @Json(name = "productId") val productId: String,
    @Json(name = "quantity") val quantity: String,
    @Json(name = "pages") val pages: List<OrderItemPagesOutputDto>?,
    @Json(name = "designId") val designId: String?,
    @Json(name = "productPageId") val productPageId: String?
)
