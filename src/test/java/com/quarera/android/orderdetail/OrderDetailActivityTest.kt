package com.quarera.android.orderdetail

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.quarera.android.photocenter.orderhistory.OrderHistoryActivity
import com.quarera.android.tools.OrderManager
import com.quarera.common.datamodel.PrintOrderMulti
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The legacy order detail as the order history opens it: the loaded order's status, and its pickup
 * store from the stores file the app bundles.
 */
@RunWith(AndroidJUnit4::class)
class OrderDetailActivityTest {

    private val order = Gson().fromJson(
        """{"id":"o7","country":"US","status":"ready_for_pickup","email":"ada@example.com","storeId":"store-2",
            "printItems":[{"productId":"print_4x6","quantity":3,"photo":{"id":"p1"}}]}""",
        PrintOrderMulti::class.java)

    @Before
    fun setUp() {
        // the detail's refresh (RPC getOrders2) goes to a closed port of this machine: the loaded order stays
        System.setProperty("api.url", "http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort })
        OrderManager.setOrders(listOf(order))
    }

    @After
    fun tearDown() {
        System.clearProperty("api.url")
        OrderManager.setOrders(emptyList())
        stopKoin()
    }

    @Test
    fun anOrderOfTheHistoryOpensItsDetailWithItsPickupStore() {
        val history = Robolectric.buildActivity(OrderHistoryActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        history.findViewById<View>(R.id.history_status_title).performClick()
        val intent = shadowOf(history).nextStartedActivity
        assertEquals(OrderDetailActivity_::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(OrderDetailActivity_::class.java, intent).setup().get()
        val storeName = detail.findViewById<TextView>(R.id.status_store_name)
        val deadline = System.currentTimeMillis() + 5000
        while (storeName.text.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Walgreens", storeName.text.toString())
        assertEquals("20 Lake Ave", detail.findViewById<TextView>(R.id.status_store_address).text.toString())
        assertEquals("Ready for pickup", detail.findViewById<TextView>(R.id.status_line).text.toString())
    }
}
