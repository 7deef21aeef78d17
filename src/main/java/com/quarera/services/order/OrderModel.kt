package com.quarera.services.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Moshi adapter is used to map the
 * json to the object. So changing variable names won't affect the JSON result
 */
@JsonClass(generateAdapter = true)
data class OrderModel(
    @Json(name = "orderId") val orderId: String,
    @Json(name = "storeId") val storeId: String,
    @Json(name = "firstName") val firstName: String,
    @Json(name = "lastName") val lastName: String,
    @Json(name = "phoneNumber") val phoneNumber: String,
    @Json(name = "email") val email: String,
    @Json(name = "coupon") val coupon: String?,
    @Json(name = "paymentToken") val paymentToken: String?
)
