package com.quarera.pelredor.features.help

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import host.TestServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The help screen over the replacement server's help centre, which the app's start set up. */
@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = TestServer.stop()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTheHelpCentreArticlesAndTheRefundEntry() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), HelpActivity::class.java)
            .putExtra("withRefund", true).putExtra("orderId", "A12").putExtra("refundUrl", "http://127.0.0.1/refund")
        val activity = Robolectric.buildActivity(HelpActivity::class.java, intent).setup().get()
        var texts = emptyList<String>()
        for (attempt in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            texts = texts(activity.window.decorView)
            if ("How do I get a refund?" in texts) break
            Thread.sleep(50)
        }
        assertTrue(texts.toString(), texts.containsAll(listOf("Help", "Request a refund for order A12",
            "When will my prints be ready?", "Which print sizes can I order?", "How do I get a refund?")))
    }

    @Test
    fun aSearchListsOnlyTheMatchingArticles() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), HelpActivity::class.java).putExtra("withRefund", false)
        val activity = Robolectric.buildActivity(HelpActivity::class.java, intent).setup().get()
        val root = activity.window.decorView.rootView
        fun field(node: SemanticsNode): SemanticsNode? =
            node.takeIf { it.config.getOrNull(SemanticsActions.SetText) != null } ?: node.children.firstNotNullOfOrNull { field(it) }
        fun composeRoot(view: View): ViewRootForTest? =
            view as? ViewRootForTest ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }
        shadowOf(Looper.getMainLooper()).idle()
        field(composeRoot(root)!!.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.SetText].action!!(AnnotatedString("refund"))
        var texts = emptyList<String>()
        for (attempt in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            texts = texts(activity.window.decorView)
            if ("How do I get a refund?" in texts && "Which print sizes can I order?" !in texts) break
            Thread.sleep(50)
        }
        assertTrue(texts.toString(), "How do I get a refund?" in texts)
        assertTrue(texts.toString(), "Which print sizes can I order?" !in texts && "When will my prints be ready?" !in texts)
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
