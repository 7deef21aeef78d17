/*
 * Holds one order status entry: status and date are required strings, and the error code and
 * message may be null.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsStatusDto(
    @Json(name = "status")
    val status: String,
    @Json(name = "date")
    val date: String,
    @Json(name = "errCode")
    val errCode: String?,
    @Json(name = "errMessage")
    val errMessage: String?,
)
