/*
 * Value holder for one payment status row, with hand-written equality, hashing and printing. The
 * two colours are kept as packed Long values. equals, hashCode and toString all read the same six
 * fields, so objects that compare equal also hash equally.
 */
package app.checkout.thankyou

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import hashing.HashCombiner

class PaymentStatusItemData(
    val status: String,
    val icon: ImageVector,
    val backgroundColor: Long,
    val contentColor: Long,
    val price: Double?,
    val currency: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PaymentStatusItemData) {
            return false
        }
        if (status != other.status) {
            return false
        }
        if (icon != other.icon) {
            return false
        }
        // Colours are compared as packed values, and hashCode mixes them through
        // HashCombiner.combineLong.
        if (backgroundColor != other.backgroundColor) {
            return false
        }
        if (contentColor != other.contentColor) {
            return false
        }
        // The price is compared boxed, so two null prices match and Double equality rules apply:
        // NaN equals NaN, and 0.0 differs from -0.0.
        if ((price as Any?) != other.price) {
            return false
        }
        if (currency != other.currency) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val statusHash = status.hashCode() * 31
        val iconHash = (icon.hashCode() + statusHash) * 31
        val colorsHash = HashCombiner.combineLong(HashCombiner.combineLong(iconHash, 31, backgroundColor), 31, contentColor)
        // A null price adds 0 before the multiply by 31, which matches the null-equals-null case
        // in equals.
        val priceHash = (colorsHash + (price?.hashCode() ?: 0)) * 31
        return currency.hashCode() + priceHash
    }

    override fun toString(): String {
        // Each packed Long is turned into a Color through toULong, so the colour is printed as a
        // Color rather than a raw number; the text starts with
        // ThankYouScreenPaymentStatusItemData.
        val background = Color(backgroundColor.toULong()).toString()
        val content = Color(contentColor.toULong()).toString()
        val builder = StringBuilder("ThankYouScreenPaymentStatusItemData(status=")
        builder.append(status)
        builder.append(", icon=")
        builder.append(icon)
        builder.append(", backgroundColor=")
        builder.append(background).append(", contentColor=").append(content).append(", price=")
        return builder.append(price).append(", currency=").append(currency).append(")").toString()
    }
}
