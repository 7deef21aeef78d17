package com.quarera.pelredor.ui.order.orderhistory

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.data.repository.Api
import app.domain.OrderDomainModel
import app.domain.OrderItemDomainModel
import app.domain.OrderItemLayersDomainModel
import app.domain.OrderItemPagesDomainModel
import app.domain.OrderItemPagesPositionDomainModel
import app.domain.OrderUserDomainModel
import com.quarera.pelredor.R
import host.TestServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The orders tab shows the orders the server keeps, the ones in progress under their header. */
@RunWith(RobolectricTestRunner::class)
class OrderHistoryFragmentTest {

    @Before
    fun startServer() = TestServer.start()

    @After
    fun tearDown() {
        stopKoin()
        TestServer.stop()
    }

    @Test
    fun showsTheServersOrders() {
        val layer = OrderItemLayersDomainModel(
            "asset", OrderItemPagesPositionDomainModel(0f, 0f, 1f, 1f), null, null,
            "http://127.0.0.1/a.jpg", "key-a", null, null, null, null, null, null
        )
        val order = OrderDomainModel(
            "o-7", "store-1", OrderUserDomainModel("ann@example.com", "Ann", "Lee", "555-0199"),
            listOf(OrderItemDomainModel("print-4x6", "101", "pp-prints", "3", listOf(OrderItemPagesDomainModel("Front", listOf(layer))))),
            null, null
        )
        runBlocking { GlobalContext.get().get<Api>().fetchWithParams("o-7", order) }

        val context = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, FragmentActivity::class.java))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, OrderHistoryFragment()).commitNow()

        // The history is read on OkHttp's thread and resumes on the main looper.
        val deadline = System.currentTimeMillis() + 20_000
        var texts = emptyList<String>()
        while (System.currentTimeMillis() < deadline && "3 items" !in texts) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            texts = texts(activity.window.decorView)
        }
        assertTrue(texts.toString(), texts.containsAll(listOf("Orders in progress", "Sent to the store", "3 items")))
    }

    private fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.children.forEach { collect(it) }
        }
        fun walk(v: View) {
            if (v is ViewRootForTest) collect(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }
}
