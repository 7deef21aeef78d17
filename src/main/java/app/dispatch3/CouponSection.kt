package app.dispatch3

/**
 * The home feed's coupon card: the section's title and the coupon offered (title, description,
 * code to copy).
 */
data class CouponSection(
    val sectionTitle: String,
    val couponTitle: String,
    val couponDescription: String,
    val couponCode: String
)
