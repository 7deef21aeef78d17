package com.quarera.pelredor.ui.catalog.soldeto

import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.designer.ProductDetailsSuccess
import app.designer.ShareHandler
import app.dispatch3.designerEvent
import com.quarera.pelredor.ui.catalog.soldeto.list.CustomProductListFragment
import com.quarera.pelredor.ui.catalog.soldeto.products.CustomProductDetailsFragment
import com.quarera.pelredor.ui.catalog.soldeto.products.CustomProductFragment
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
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The custom product screens as the catalog opens them: the list fragment shows the named
 * catalog's sections and categories, the category fragment the category's product pages, the
 * details fragment a product page's formats and products with their prices, all read from the
 * replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class CustomProductScreensTest {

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
    fun theListShowsTheCatalogsCategories() {
        val shown = show(CustomProductListFragment().apply { arguments = bundleOf("productName" to "cards") }, "Thank you")
        assertEquals(listOf("Occasions", "Birthday", "Thank you"),
            shown.filter { it in setOf("Occasions", "Birthday", "Thank you", "Photo prints") })
    }

    @Test
    fun theCategoryShowsItsProductPages() {
        val shown = show(
            CustomProductFragment().apply { arguments = bundleOf("categoryId" to "birthday", "productName" to "cards") },
            "Balloons birthday card"
        )
        assertTrue(shown.toString(), shown.containsAll(listOf("Birthday", "Folded cards for birthdays", "Balloons birthday card")))
        assertTrue(shown.toString(), "Classic prints" !in shown)
    }

    @Test
    @Config(qualifiers = "w400dp-h1600dp") // tall enough for the whole page to be composed
    fun theProductPageShowsItsFormatsAndTheFirstFormatsPrices() {
        val fragment = CustomProductDetailsFragment().apply { arguments = bundleOf("productId" to "pp-prints") }
        val shown = show(fragment, "4x6 Print · $0.40")
        assertTrue(shown.toString(), shown.containsAll(listOf("Classic prints", "4 × 6", "5 × 7", "Glossy photo paper", "Choose your photos")))
        assertTrue(shown.toString(), "5x7 Print · $1.50" !in shown)
    }

    // The birthday card's page sends its designer the format's premium card and the upgrade's price.
    @Test
    fun theCardsPageOffersItsDesignerThePremiumCard() {
        val page = GlobalContext.get().get<ShareHandler> { parametersOf("pp-birthday-card") }
        val deadline = System.currentTimeMillis() + 20_000
        while (page.uiState.value !is ProductDetailsSuccess && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val event = designerEvent(page.uiState.value as ProductDetailsSuccess, "pp-birthday-card")
        assertEquals(listOf("card_5x7", "card_5x7_premium", 1f, "USD"), listOf(event.productId, event.premiumProductId, event.offsetPrice, event.currency))
    }

    /** Shows [fragment] in an activity and waits (the load answers on OkHttp's thread) for [expected]. */
    private fun show(fragment: Fragment, expected: String): List<String> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val deadline = System.currentTimeMillis() + 20_000
        var shown = texts(activity.window.decorView)
        while (expected !in shown && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
            shown = texts(activity.window.decorView)
        }
        return shown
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
