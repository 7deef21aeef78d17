package app.catalog

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.catalog.events.CatalogSuccess
import app.catalog.events.StateViewModel
import app.theme.AppTheme
import catalog.CatalogRepository
import host.TestServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
 * The catalog list: StateViewModel loads the named catalog from the replacement server once its
 * state is collected, and ProductItem shows the server's sections with their categories.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogListTest {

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
    fun theListShowsTheServersSectionsAndCategories() {
        val viewModel = StateViewModel("main", GlobalContext.get().get<CatalogRepository>())
        val actions = mutableListOf<ActionCallback>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            AppTheme {
                val state = viewModel.uiState.collectAsState().value
                if (state is CatalogSuccess) ProductItem(state, "Prints") { actions += it } else LoadingScreen()
            }
        }
        // The load answers on OkHttp's thread and resumes on the main looper.
        val deadline = System.currentTimeMillis() + 20_000
        while (viewModel.uiState.value !is CatalogSuccess && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Prints", "Wall decor", "Photo prints", "Canvas")))
        // Each section row holds only the categories of that section.
        assertEquals(listOf("Prints", "Photo prints", "Wall decor", "Canvas"),
            shown.filter { it in setOf("Prints", "Wall decor", "Photo prints", "Canvas") })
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
