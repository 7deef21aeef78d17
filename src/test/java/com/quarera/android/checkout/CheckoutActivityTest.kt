package com.quarera.android.checkout

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.android.cart.CartActivity_
import com.quarera.android.checkout.model.PickupUserInfo
import com.quarera.android.selectstore.StoreManager
import com.quarera.android.tools.Cart
import com.quarera.android.tools.OrderManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.enums.APP
import com.quarera.common.datamodel.PrintItem
import com.quarera.common.datamodel.PrintProduct
import com.quarera.common.datamodel.PrintStore
import com.quarera.android.checkout.shipping.ShippingOptionsActivity
import com.quarera.common.tool.ToolString
import com.quarera.conf.PrintProductManager
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class CheckoutActivityTest {

    @Before
    fun keepTheJvm() {
        // Firebase sessions fails on a background thread under Robolectric (no service binder);
        // Crashlytics' handler ends the JVM when it has no handler to pass the failure to: set one
        // before the app starts
        Thread.setDefaultUncaughtExceptionHandler { _, e -> println("background failure: $e") }
    }

    @After
    fun tearDown() {
        Cart.clear()
        stopKoin()
    }

    @Test
    fun theCartOpensTheCheckoutWithItsOrder() {
        val print = PrintProductManager.getDefault(PrintProduct.TYPE.print)
        Cart.select(PrintItem(Photo(1600, "http://127.0.0.1/a.jpg").apply { setAppId(APP.LOCAL, "1") }, print.id, 3), 3)
        shadowOf(Looper.getMainLooper()).idle()

        val cart = Robolectric.buildActivity(CartActivity_::class.java).setup().get()
        cart.onBottomBarClicked()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(cart).nextStartedActivity
        assertEquals(CheckoutActivity_::class.java.name, next.component!!.className)

        val checkout = Robolectric.buildActivity(CheckoutActivity_::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // 3 prints of the 4x6 at 0.33 each, nothing chosen yet: the delivery choice, no submit bar
        val total = ToolString.getCurrencyPrice(Cart.printOrderMulti.country, 0.99)
        assertEquals(total, checkout.findViewById<TextView>(R.id.textview_checkout_ordertotal).text.toString())
        assertEquals(View.VISIBLE, checkout.findViewById<View>(R.id.layout_delivery_mode_selection).visibility)
        assertEquals(View.GONE, checkout.findViewById<View>(R.id.bottom_bar_view).visibility)

        // home delivery opens the shipping options; the option chosen there comes back to the checkout
        checkout.findViewById<View>(R.id.cardview_select_shipping).performClick()
        val options = shadowOf(checkout).nextStartedActivityForResult
        assertEquals(ShippingOptionsActivity::class.java.name, options.intent.component!!.className)
        val shipping = Robolectric.buildActivity(ShippingOptionsActivity::class.java, options.intent).setup().get()
        shipping.findViewById<View>(R.id.layoutUPSGround).performClick()
        val answer = shadowOf(shipping)
        assertEquals(511, answer.resultCode)
        shadowOf(checkout).receiveResult(options.intent, answer.resultCode, answer.resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // UPS Ground costs 8.99 on top of the prints
        assertEquals(ToolString.getCurrencyPrice(Cart.printOrderMulti.country, 9.98),
            checkout.findViewById<TextView>(R.id.textview_checkout_ordertotal).text.toString())
        assertEquals(View.VISIBLE, checkout.findViewById<View>(R.id.view_checkout_shippingpayment).visibility)
        assertEquals(View.VISIBLE, checkout.findViewById<View>(R.id.bottom_bar_view).visibility)
    }

    @Test
    fun aPickupOrderThatFailedDoesNotTurnAwayTheNextOne() {
        val print = PrintProductManager.getDefault(PrintProduct.TYPE.print)
        Cart.select(PrintItem(Photo(1600, "http://127.0.0.1/a.jpg").apply { setAppId(APP.LOCAL, "1") }, print.id, 3), 3)
        shadowOf(Looper.getMainLooper()).idle()
        val checkout = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val customer = PickupUserInfo("Ada", "Lee", "2175550199", "ada@example.com")

        // no store chosen yet: this attempt places nothing
        StoreManager.selectedStoreId = null
        assertNull(OrderManager.postPickupOrder(checkout, customer, 1))

        StoreManager.addFreshStore(PrintStore("s1", 39.8, -89.6))
        StoreManager.selectedStoreId = "s1"
        val placed = OrderManager.postPickupOrder(checkout, customer, 1)
        assertNotNull(placed)
        assertEquals("s1", placed!!.storeId)
        StoreManager.selectedStoreId = null
        OrderManager.setOrders(emptyList())
    }
}
