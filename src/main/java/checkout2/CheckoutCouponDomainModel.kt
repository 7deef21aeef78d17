/*
 * Holds a coupon code and the description paired with its discount amount.
 */
package checkout2

data class CheckoutCouponDomainModel(
    val code: String,
    val description: String
)
