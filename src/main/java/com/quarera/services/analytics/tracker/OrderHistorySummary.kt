/*
 * Pairs a non-null order id and status. As a plain class rather than a data class, it compares by
 * identity.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OrderHistorySummary(@Json(name = "orderId")
                          val orderId: String,
                          @Json(name = "orderStatus")
                          val orderStatus: String)
