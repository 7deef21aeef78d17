package com.quarera.android.orderdetail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.quarera.android.photocenter.orderhistory.OrderHistoryActivity
import com.quarera.android.tools.OrderManager
import com.quarera.common.datamodel.PrintOrderMulti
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

/**
 * The legacy order detail as the order history opens it: the loaded order's status, and its pickup
 * store from the stores file the app bundles; a canceled order's; its contact dialog.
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

    @Test
    fun theDetailOfAnOrderCanceledAfterItsUploadsFailedOpens() {
        // as OrderService cancels an order whose photos all failed to upload: no print item left, failed for good
        val canceled = Gson().fromJson("""{"id":"o8","country":"US","status":"validated_locally","storeId":"store-2","printItems":[]}""",
            PrintOrderMulti::class.java).apply { setFailedPermanently(905) }
        OrderManager.setOrders(listOf(canceled))
        val intent = Intent(ApplicationProvider.getApplicationContext(), OrderDetailActivity_::class.java).putExtra("printOrderMultiId", "o8")
        val detail = Robolectric.buildActivity(OrderDetailActivity_::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((detail.findViewById<RecyclerView>(R.id.preview_recycler_view)).childCount > 0)
    }

    @Test
    fun anOrderNoLongerLoadedClosesItsDetail() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), OrderDetailActivity_::class.java).putExtra("printOrderMultiId", "o9")
        assertTrue(Robolectric.buildActivity(OrderDetailActivity_::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun theContactDialogSendsTheEmailAndMessageTyped() {
        // the legacy RPC (api.url) to a server of this machine that keeps what it is sent
        val sent = java.util.concurrent.LinkedBlockingQueue<String>()
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            sent.add(exchange.requestURI.path + " " + exchange.requestBody.readBytes().decodeToString())
            exchange.sendResponseHeaders(200, 0)
            exchange.close()
        }
        server.start()
        System.setProperty("api.url", "http://127.0.0.1:${server.address.port}")
        shadowOf(android.accounts.AccountManager.get(ApplicationProvider.getApplicationContext()))
            .addAccount(android.accounts.Account("ann@example.com", "com.google"))
        try {
            val intent = Intent(ApplicationProvider.getApplicationContext(), OrderDetailActivity_::class.java)
                .putExtra("printOrderMultiId", "o7").putExtra("showNotCollectedDialog", true)
            Robolectric.buildActivity(OrderDetailActivity_::class.java, intent).setup()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            val email = dialog.customView!!.findViewById<EditText>(R.id.emailautocompleteview_checkout_pickupuserinfo_email)
            assertEquals("the device's account", "ann@example.com", email.text.toString())
            email.setText("bea@example.com")
            dialog.customView!!.findViewById<EditText>(R.id.edit_text).setText("Two of my prints were missing")
            dialog.getActionButton(DialogAction.POSITIVE).performClick()

            val deadline = System.currentTimeMillis() + 10000
            var help: String? = null
            while (help == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                help = sent.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS)?.takeIf { it.contains("help") }
            }
            assertTrue("help sent: $help", help != null && "Two of my prints were missing" in help && "bea@example.com" in help)
        } finally {
            server.stop(0)
        }
    }
}
