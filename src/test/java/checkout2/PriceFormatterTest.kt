package checkout2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import payment.SupportedPaymentPlatform

class PriceFormatterTest {

    private fun checkout(rawTotal: Float, total: Float, discountedTotal: Float?, coupon: CheckoutCouponDomainModel?) =
        CheckoutInputDomainModel(
            currency = "EUR",
            rawTotal = rawTotal,
            total = total,
            discountedTotal = discountedTotal,
            prepaidTotal = null,
            remainingTotal = discountedTotal ?: total,
            detailedPrice = emptyList(),
            paymentInfo = null,
            coupon = coupon,
            paymentPlatform = SupportedPaymentPlatform.STRIPE,
        )

    @Test
    fun unchangedPriceShowsNoStrikeThroughNorSavings() {
        val recap = checkout(20f, 20f, null, null)
        assertNull(recap.getRawTotalText())
        assertNull(recap.getSavingsText())
        assertNull(recap.couponAmountPair())
        assertEquals("20.00", recap.getDiscountedTotalText())
    }

    @Test
    fun couponDiscountGivesItsLineAndTheDiscountedTotal() {
        val recap = checkout(25f, 20f, 15.5f, CheckoutCouponDomainModel("SPRING", "Spring sale"))
        assertEquals("25.00", recap.getRawTotalText())
        assertEquals("5.00", recap.getSavingsText())
        assertEquals("15.50", recap.getDiscountedTotalText())
        assertEquals(Pair("Spring sale", "4.50"), recap.couponAmountPair())
    }
}
