/*
 * Holds the five payment strings for checkout. All five are required, and each JSON name equals
 * its property name.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckoutPaymentInfoInputDto (
    @Json(name = "customer") val customer: String,
    @Json(name = "ephemeralKey") val ephemeralKey: String,
    @Json(name = "paymentIntent") val paymentIntent: String,
    @Json(name = "paymentIntentId") val paymentIntentId: String,
    @Json(name = "publishableKey") val publishableKey: String
)
