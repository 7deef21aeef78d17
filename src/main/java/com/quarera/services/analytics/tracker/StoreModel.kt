/*
 * Holds storeId, address and a Boolean available flag, all required and non-null, in a data class
 * compared by value.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoreModel(@Json(name = "storeId")
                      val storeId: String,
                      @Json(name = "address")
                      val address: String,
                      @Json(name = "available")
                      val available: Boolean)
