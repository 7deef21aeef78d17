/*
 * Checkout request: item quantities, an optional coupon code and accepted payment platform
 * strings.
 */
package checkout2

import java.util.ArrayList

data class CheckoutDomainModel(
    val items: ArrayList<CheckoutItemDomainModel>,
    val coupon: String?,
    val supportedPaymentPlatforms: ArrayList<String>
)
