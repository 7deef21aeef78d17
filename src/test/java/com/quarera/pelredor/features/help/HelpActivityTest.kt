package com.quarera.pelredor.features.help

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zendesk.core.Zendesk

@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {
    private lateinit var server: HttpServer
    private val paths = mutableListOf<String>()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/v2/help_center/") { exchange ->
            paths += exchange.requestURI.toString()
            val body = """{"articles":[{"id":7,"section_id":3,"title":"Delivery times"},{"id":8,"section_id":3,"title":"Print sizes"}]}"""
                .toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        Zendesk.INSTANCE.init(ApplicationProvider.getApplicationContext(), "http://127.0.0.1:${server.address.port}", "app", "client")
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop(0)
    }

    @Test
    fun showsTheHelpCentreArticlesAndTheRefundEntry() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), HelpActivity::class.java)
            .putExtra("withRefund", true).putExtra("orderId", "A12").putExtra("refundUrl", "http://127.0.0.1/refund")
        val activity = Robolectric.buildActivity(HelpActivity::class.java, intent).setup().get()
        var texts = emptyList<String>()
        for (attempt in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            texts = texts(activity.window.decorView)
            if ("Print sizes" in texts) break
            Thread.sleep(50)
        }
        assertTrue(texts.toString() + paths, texts.containsAll(listOf("Help", "Request a refund for order A12", "Delivery times", "Print sizes")))
        assertEquals(listOf("/api/v2/help_center/articles.json"), paths)
    }

    @Test(expected = IllegalArgumentException::class)
    fun refusesAnIntentWithoutExtras() {
        Robolectric.buildActivity(HelpActivity::class.java).setup()
    }

    private fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is ViewGroup) for (k in 0 until view.childCount) out += texts(view.getChildAt(k))
        return out
    }

    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        out += node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        node.children.forEach { collect(it, out) }
    }
}
