package app.checkout.thankyou

/**
 * equals and hashCode are hand-written over the same six fields. A field added to one must be
 * added to the other.
 */
class PaymentStatusItemData(
    val status: String,
    val icon: n2.f_2,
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
        // Colours are compared with g2.r.c rather than ==, and hashCode mixes them through
        // v.d0_2.d.
        if (!g2.r.c(backgroundColor, other.backgroundColor)) {
            return false
        }
        if (!g2.r.c(contentColor, other.contentColor)) {
            return false
        }
        // This is a boxed comparison: two null prices are equal, NaN equals NaN, and 0.0 differs
        // from -0.0.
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
        val colorsHash = v.d0_2.d(v.d0_2.d(iconHash, 31, backgroundColor), 31, contentColor)
        // A null price hashes as 0.
        val priceHash = (colorsHash + (price?.hashCode() ?: 0)) * 31
        return currency.hashCode() + priceHash
    }

    override fun toString(): String {
        val background = g2.r.i(backgroundColor)
        val content = g2.r.i(contentColor)
        val builder = StringBuilder("ThankYouScreenPaymentStatusItemData(status=")
        builder.append(status)
        builder.append(", icon=")
        builder.append(icon)
        builder.append(", backgroundColor=")
        com.garvatro.frames.component.billingaddressfields.a_2.w(builder, background, ", contentColor=", content, ", price=")
        return builder.append(price).append(", currency=").append(currency).append(")").toString()
    }
}
