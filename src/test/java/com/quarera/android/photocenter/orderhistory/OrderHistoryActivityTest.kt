package com.quarera.android.photocenter.orderhistory

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.quarera.android.tools.OrderManager
import com.quarera.common.datamodel.PrintOrderMulti
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class OrderHistoryActivityTest {

    /** The orders the legacy home loaded (OrderManager keeps them in memory). */
    @Suppress("UNCHECKED_CAST")
    private val orders get() = OrderManager::class.java.getDeclaredField("orders").apply { isAccessible = true }.get(null) as MutableList<PrintOrderMulti>

    @After
    fun tearDown() {
        orders.clear()
        stopKoin()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun listsEachOrderWithItsPrintCountAndStatus() {
        orders.add(Gson().fromJson("""{"id":"o1","status":"downloaded","country":"US","printItems":[{"productId":"print_4x6","quantity":2,"photo":{"id":"p1"}}]}""", PrintOrderMulti::class.java))

        val activity = Robolectric.buildActivity(OrderHistoryActivity::class.java).setup().get()

        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("My Orders", "2 prints", "Printing")))
    }

    @Test
    fun aPickedUpAndAFailedOrderAreLabelledAsSuch() {
        for ((id, status) in listOf("o2" to "paid", "o3" to "failed_permanently")) {
            orders.add(Gson().fromJson("""{"id":"$id","status":"$status","country":"US","printItems":[{"productId":"print_4x6","quantity":1,"photo":{"id":"p1"}}]}""", PrintOrderMulti::class.java))
        }

        val activity = Robolectric.buildActivity(OrderHistoryActivity::class.java).setup().get()

        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf(activity.getString(R.string.status_pickedup_title), activity.getString(R.string.status_failed_title))))
    }
}
