/*
 * Priced checkout data read by the formatters: raw, payable and optional discounted or prepaid
 * totals, per-product lines, optional payment values and coupon, and the chosen platform.
 */
package checkout2

import payment.SupportedPaymentPlatform

data class CheckoutInputDomainModel(
    val currency: String,
    val rawTotal: Float,
    val total: Float,
    val discountedTotal: Float?,
    val prepaidTotal: Float?,
    val remainingTotal: Float,
    val detailedPrice: List<CheckoutDetailedPriceDomainModel>,
    val paymentInfo: CheckoutPaymentInfoInputDomainModel?,
    val coupon: CheckoutCouponDomainModel?,
    val paymentPlatform: SupportedPaymentPlatform
)
