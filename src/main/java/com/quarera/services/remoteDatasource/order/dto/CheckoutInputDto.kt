/*
 * Moshi-mapped checkout summary holding a currency and raw, total and remaining Float amounts,
 * plus optional discounted and prepaid amounts. It also carries a per-product
 * CheckoutDetailedPriceDto list, optional payment info, an optional CheckoutCouponDto and a
 * required SupportedPaymentPlatform.
 */
package com.quarera.services.remoteDatasource.order.dto

import payment.SupportedPaymentPlatform
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckoutInputDto(
    @Json(name = "currency")
    val currency: String,
    @Json(name = "rawTotal")
    val rawTotal: Float,
    @Json(name = "total")
    val total: Float,
    @Json(name = "discountedTotal")
    val discountedTotal: Float?,
    @Json(name = "prepaidTotal")
    val prepaidTotal: Float?,
    @Json(name = "remainingTotal")
    val remainingTotal: Float,
    @Json(name = "detailedPrice")
    val detailedPrice: List<CheckoutDetailedPriceDto>,
    @Json(name = "paymentInfo")
    val paymentInfo: CheckoutPaymentInfoInputDto?,
    @Json(name = "coupon")
    val coupon: CheckoutCouponDto?,
    @Json(name = "paymentPlatform")
    val paymentPlatform: SupportedPaymentPlatform
)
