/*
 * Formats amounts to two decimals in the US locale and derives display texts from
 * CheckoutInputDomainModel, returning null where a line such as savings or coupon discount should
 * be hidden.
 */
package checkout2

import java.util.Currency
import java.util.Locale

val LOCALE: Locale = Locale.US

fun formatFloat(price: Float): String = String.format(LOCALE, "%.2f", price)
fun formatDouble(price: Double): String = String.format(LOCALE, "%.2f", price)

fun String.getCurrencySymbol(): String = Currency.getInstance(this).getSymbol(
    LOCALE
)

fun CheckoutInputDomainModel.getRawTotalText(): String? {
    // Returns null unless the prices differ or a discount exists; for example, rawTotal 20 with
    // total 20 and no discount gives null.
    return rawTotal
        .takeIf { it != total || discountedTotal != null }
        ?.let { formatFloat(it) }
}

fun CheckoutInputDomainModel.getDiscountedTotalText(): String {
    return formatFloat(discountedTotal ?: total)
}

fun CheckoutInputDomainModel.getSavingsText(): String? {
    return (rawTotal - total)
        .takeIf { rawTotal != total }
        ?.let { formatFloat(it) }
}

fun CheckoutInputDomainModel.couponAmountPair(): Pair<String, String>? {
    val coupon = coupon ?: return null
    val discountedTotal = discountedTotal ?: return null
    // For example, total 50 with discountedTotal 45 yields the coupon description paired with
    // 5.00.
    val discountAmount = total - discountedTotal
    return Pair(coupon.description, formatFloat(discountAmount))
}
