package app.orders2

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.theme.AppTheme
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StickyHeaderContentTest {

    @After
    fun tearDown() = stopKoin()

    @OptIn(ExperimentalFoundationApi::class)
    @Test
    fun headerShowsItsTitleWithTheOrders() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            AppTheme {
                LazyColumn {
                    // foundation 1.7's stickyHeader content takes no index; the header ignores it.
                    stickyHeader { StickyHeaderContent(R.string.orders_pending_history)(this, 0) }
                    item { Text("Order 1042") }
                }
            }
        }
        ShadowLooper.idleMainLooper()
        assertEquals(setOf("Orders in progress", "Order 1042"), texts(activity.window.decorView).toSet())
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
