package com.quarera.android.coupons

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.quarera.android.cart.CartActivity_
import com.quarera.android.tools.Cart
import com.quarera.common.datamodel.CouponResponse
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintItem
import com.quarera.common.enums.APP
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import replacement.server.ReplacementServer

/**
 * A coupon the replacement server refuses (RPC applyPrintCoupon7), typed into the cart's coupon
 * dialog, opens the coupons the server offers instead; one it knows applies to the cart.
 */
@RunWith(AndroidJUnit4::class)
class PromotedCouponActivityTest {

    private val server = ReplacementServer.start(0)

    @Before
    fun setUp() {
        System.setProperty("api.url", "http://127.0.0.1:${server.port()}")
        // Firebase sessions fails on a background thread under Robolectric (no service binder)
        Thread.setDefaultUncaughtExceptionHandler { _, e -> println("background failure: $e") }
    }

    @After
    fun tearDown() {
        System.clearProperty("api.url")
        server.stop()
        CouponManager.clearCoupon()
        Cart.clear()
        stopKoin()
    }

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (k in 0 until view.childCount) texts(view.getChildAt(k), out)
        return out
    }

    @Test
    fun aRefusedCouponOpensTheCouponsTheServerOffers() {
        Cart.select(PrintItem(Photo(1600, "http://127.0.0.1/a.jpg").apply { setAppId(APP.LOCAL, "1") }, "print_4x6", 3), 3)
        shadowOf(Looper.getMainLooper()).idle()
        val cart = Robolectric.buildActivity(CartActivity_::class.java).setup().get()
        cart.findViewById<View>(R.id.apply_coupon).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        (dialog.customView as EditText).setText("SPRING")
        dialog.getActionButton(DialogAction.POSITIVE).performClick()

        val deadline = System.currentTimeMillis() + 10_000
        var next = shadowOf(cart).peekNextStartedActivity()
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            next = shadowOf(cart).peekNextStartedActivity()
        }
        assertEquals(PromotedCouponActivity::class.java.name, next!!.component!!.className)
        val coupons = Robolectric.buildActivity(PromotedCouponActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = texts(coupons.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("WELCOME10", "10% off your first order", "Unknown coupon 'SPRING'")))
    }

    @Test
    fun aCouponAppliesToACartWithASizeOnlyTheAppsCatalogueSells() {
        // print_8x10: in the app's assets/products_android.json, not in the server's data file
        val photo = Photo(1600, "http://127.0.0.1/a.jpg").apply { setAppId(APP.LOCAL, "1") }
        Cart.select(PrintItem(photo, "print_4x6", 3), 3)
        Cart.select(PrintItem(photo, "print_8x10", 1), 1)
        shadowOf(Looper.getMainLooper()).idle()
        val cart = Robolectric.buildActivity(CartActivity_::class.java).setup().get()
        cart.findViewById<View>(R.id.apply_coupon).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        (dialog.customView as EditText).setText("WELCOME10")
        dialog.getActionButton(DialogAction.POSITIVE).performClick()

        val deadline = System.currentTimeMillis() + 10_000
        while (Cart.printOrderMulti.discountedTotal == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // the server's total (3 x $0.40 + $3.99) less its 10 %
        assertEquals(4.67, Cart.printOrderMulti.discountedTotal!!, 0.001)
    }

    @Test
    fun aResponseWithoutCouponsClosesTheScreen() {
        val response = CouponResponse(arrayOf<Any?>(1.2, 0.0, "Unknown coupon 'SPRING'", null), emptySet())
        val intent = Intent(ApplicationProvider.getApplicationContext(), PromotedCouponActivity::class.java)
            .putExtra("couponResponse", response)
        val coupons = Robolectric.buildActivity(PromotedCouponActivity::class.java, intent).setup().get()
        assertTrue(coupons.isFinishing)
    }
}
