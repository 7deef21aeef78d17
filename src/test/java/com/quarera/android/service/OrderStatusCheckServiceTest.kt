package com.quarera.android.service

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.quarera.android.tools.OrderManager
import com.quarera.android.tools.PrintRPC
import com.quarera.common.datamodel.PrintOrderMulti
import com.quarera.common.enums.ORDER_STATUS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import replacement.server.ReplacementServer

/**
 * The status-check alarm's service, started on its own with two saved orders (file `orders`): the order it
 * refreshes from the replacement server (RPC getOrders2) is updated, the other saved one stays.
 */
@RunWith(RobolectricTestRunner::class)
class OrderStatusCheckServiceTest {

    private val server = ReplacementServer.start(0)

    private fun order(id: String, status: String) = Gson().fromJson(
        """{"id":"$id","country":"US","status":"$status","email":"ada@example.com","storeId":"store-2",
            "printItems":[{"productId":"print_4x6","quantity":2,"photo":{"id":"p1"}}]}""", PrintOrderMulti::class.java)

    @Before
    fun setUp() {
        System.setProperty("api.url", "http://127.0.0.1:${server.port()}")
        // a process of its own: nothing loaded the saved orders yet
        for (flag in listOf("loaded", "loadingFinished")) OrderManager::class.java.getDeclaredField(flag).apply { isAccessible = true }.set(null, false)
        OrderManager.setOrders(emptyList())
    }

    @After
    fun tearDown() {
        System.clearProperty("api.url")
        server.stop()
        OrderManager.setOrders(emptyList())
        stopKoin()
    }

    @Test
    fun theAlarmRefreshesItsOrderAndKeepsTheOtherSavedOne() {
        PrintRPC.getRpcService().orderPrint3(order("o2", "validated_locally"))
        PrintRPC.getRpcService().cancelOrder("o2")
        val app = ApplicationProvider.getApplicationContext<Context>()
        java.io.ObjectOutputStream(app.openFileOutput(OrderManager.ordersFileName, Context.MODE_PRIVATE)).use {
            it.writeObject(arrayListOf(order("o1", "downloaded"), order("o2", "posted")))
        }

        val service = Robolectric.buildService(OrderStatusCheckService::class.java).create().get()
        service.onHandleWork(Intent().putExtra(OrderStatusCheckService.INTENT_ORDER_ID, "o2"))

        assertEquals(mapOf("o1" to ORDER_STATUS.downloaded, "o2" to ORDER_STATUS.failed_permanently),
            OrderManager.getOrders().associate { it.id to it.status })
    }
}
