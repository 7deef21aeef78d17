package com.quarera.pelredor.ui.order.orderhistory

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.data.repository.Api
import app.orderdetails.OrderRefundDialogFragment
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

/**
 * The orders tab shows the orders the server keeps, the ones in progress under their header; a tap
 * on one shows its details as the server computed them, where a refund can be asked for.
 */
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
    fun showsTheServersOrdersAndAnOrdersDetails() {
        val layer = OrderItemLayersDomainModel(
            "asset", OrderItemPagesPositionDomainModel(0f, 0f, 1f, 1f), null, null,
            "http://127.0.0.1/a.jpg", "key-a", null, null, null, null, null, null
        )
        val order = OrderDomainModel(
            "o-7", "store-1", OrderUserDomainModel("ann@example.com", "Ann", "Lee", "555-0199"),
            listOf(OrderItemDomainModel("print_4x6", "101", "pp-prints", "3", listOf(OrderItemPagesDomainModel("Front", listOf(layer))))),
            null, null
        )
        runBlocking { GlobalContext.get().get<Api>().fetchWithParams("o-7", order) }

        val context = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, FragmentActivity::class.java))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, OrderHistoryFragment()).commitNow()

        // The history is read on OkHttp's thread and resumes on the main looper.
        var texts = waitFor(activity, "3 items")
        assertTrue(texts.toString(), texts.containsAll(listOf("Orders in progress", "Sent to the store", "3 items")))

        click(activity.window.decorView, "3 items")
        texts = waitFor(activity, "Total")
        assertTrue(texts.toString(), texts.containsAll(listOf("Order details", "Sent to the store", "Corner Photo Main St", "3 × 4x6 Print", "$1.20", "Total")))
        click(activity.window.decorView, "Request a refund")
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.single()
        assertTrue(fragment.childFragmentManager.findFragmentByTag("refund") is OrderRefundDialogFragment)
    }

    private fun waitFor(activity: FragmentActivity, text: String): List<String> {
        val deadline = System.currentTimeMillis() + 20_000
        var texts = emptyList<String>()
        while (System.currentTimeMillis() < deadline && text !in texts) {
            shadowOf(Looper.getMainLooper()).idle()
            // Compose lays out a change of the same size at a draw, which Robolectric never makes.
            layout(activity.window.decorView)
            Thread.sleep(20)
            texts = texts(activity.window.decorView)
        }
        return texts
    }

    @OptIn(InternalComposeUiApi::class, ExperimentalComposeUiApi::class)
    private fun layout(view: View) {
        if (view is ViewRootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) for (i in 0 until view.childCount) layout(view.getChildAt(i))
    }

    /** Clicks the nearest clickable node holding [text] (merged semantics, as a tap finds it). */
    private fun click(view: View, text: String) {
        fun find(node: SemanticsNode): SemanticsNode? {
            if (node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) return node
            return node.children.firstNotNullOfOrNull { find(it) }
        }
        fun walk(v: View): SemanticsNode? =
            (if (v is ViewRootForTest) find(v.semanticsOwner.rootSemanticsNode) else null)
                ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        walk(view)!!.config[SemanticsActions.OnClick].action!!.invoke()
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
