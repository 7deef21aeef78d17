package com.quarera.pelredor.ui.catalog

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import app.firebase.RemoteConfigRefresher
import host.TestServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The catalog tab once the remote config is fetched (as the main screen does): the home feed of
 * its configuration, with the cards carousel holding the server's "cards" categories.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogFragmentTest {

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
    fun theCatalogShowsTheFeedWithTheServersCardCategories() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, CatalogFragment()).commitNow()
        GlobalContext.get().get<RemoteConfigRefresher>().refresh(true)
        val deadline = System.currentTimeMillis() + 20_000
        var shown = texts(activity.window.decorView)
        while ("Thank you" !in shown && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
            shown = texts(activity.window.decorView)
        }
        assertTrue(shown.toString(), shown.containsAll(
            listOf("Welcome", "Cards", "Birthday", "Thank you", "See all cards", "Best sellers", "Classic prints")
        ))

        // A best seller opens its details: the product page's description and its sizes' prices.
        click(activity.window.decorView, "Classic prints")
        while ("Prints in three sizes" !in shown && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
            shown = texts(activity.window.decorView)
        }
        assertTrue(shown.toString(), shown.containsAll(listOf("Classic prints", "Prints in three sizes", "4x6 \$0.40", "5x7 \$1.50")))
    }

    /** Runs the click action of the first node whose text is [text]. */
    private fun click(view: View, text: String) {
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) node
            else node.children.firstNotNullOfOrNull { find(it) }
        fun roots(v: View): List<ViewRootForTest> =
            (if (v is ViewRootForTest) listOf(v) else emptyList()) +
                (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())
        var node = roots(view).firstNotNullOf { find(it.semanticsOwner.unmergedRootSemanticsNode) }
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent!!
        node.config[SemanticsActions.OnClick].action!!.invoke()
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
