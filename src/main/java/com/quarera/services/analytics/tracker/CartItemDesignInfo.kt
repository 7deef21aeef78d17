package com.quarera.services.analytics.tracker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The design of a cart item: its id and its pages. Both are required (see
 * CartItemDesignInfoJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class CartItemDesignInfo(
    @Json(name = "designId") val designId: String,
    @Json(name = "pages") val pages: List<CartItemPageInfo>,
)
