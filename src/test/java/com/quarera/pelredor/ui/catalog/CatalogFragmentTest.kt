package com.quarera.pelredor.ui.catalog

import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import cart.CartItemDomainModel
import cartrepo.CartRepository
import host.DeviceMedia
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import main.PhotoPickerDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import pelredor.main.MainViewModel
import app.home.components.ProductDetails
import app.home.components.renderBottomBar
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The catalog tab once the remote config is fetched (as the main screen does): the home screen
 * (HomeComponents) over the feed of its configuration, the cards carousel holding the server's
 * "cards" categories, and a product's details bar, whose "Choose your photos" puts the photos picked
 * in the cart as the size chosen.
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

    private lateinit var screen: ActivityController<PickerScreen>

    /** The main screen's part here: it opens the system photo picker (which answers through MainViewModel.selectedUris). */
    class PickerScreen : FragmentActivity(), PhotoPickerDelegate {
        var pickerAsked = false
        override fun launchMediaPicker(multiple: Boolean) { pickerAsked = true }
    }

    @After
    fun tearDown() {
        // The screen ends here and the looper runs out what that posts: Compose's main-thread dispatcher is one for all
        // classes in this sandbox, and a dispatch of it left queued (the looper is cleared after each test) stalls theirs.
        screen.destroy()
        ShadowLooper.idleMainLooper()
        stopKoin()
    }

    @Test
    fun theCatalogShowsTheFeedWithTheServersCardCategories() {
        screen = Robolectric.buildActivity(PickerScreen::class.java).setup()
        val activity = screen.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, CatalogFragment()).commitNow()
        GlobalContext.get().get<RemoteConfigRefresher>().refresh(true)
        val shown = waitFor(activity.window.decorView, "See all cards")
        assertTrue(shown.toString(), shown.containsAll(listOf("Welcome", "Cards", "Birthday", "Thank you", "See all cards")))

        // The grid composes what its viewport holds: scrolled to its end, the best sellers show, and a
        // best seller opens its details bar: the sizes, the select button, the first size's discount tiers.
        scrollToEnd(activity.window.decorView)
        waitFor(activity.window.decorView, "Classic prints")
        click(activity.window.decorView, "Classic prints") // the card's picture
        val details = waitFor(activity.window.decorView, "Choose your photos")
        assertTrue(details.toString(), details.containsAll(listOf("4x6", "5x7", "Choose your photos", "Quantity discount on 4x6 Print")))

        // 5x7 chosen, the picker opens; the photo it gives goes in the cart as a 5x7 print (once: the pick is used up)
        val photo = File.createTempFile("lake", ".png").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo)
        DeviceMedia.rows.clear()
        Robolectric.setupContentProvider(DeviceMedia::class.java, MediaStore.AUTHORITY)
        DeviceMedia.addFile(photo.path)
        click(activity.window.decorView, "5x7", byText = true)
        click(activity.window.decorView, "Choose your photos", byText = true)
        assertTrue(activity.pickerAsked)
        val picked = ViewModelProvider(activity)[MainViewModel::class].selectedUris
        picked.value = listOf(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"))
        val cart = GlobalContext.get().get<CartRepository>()
        fun products() = runBlocking { (cart.observeCartItems().first().unwrap() as List<CartItemDomainModel>).map { it.productId } }
        val deadline = System.currentTimeMillis() + 10_000
        while (products().isEmpty() && System.currentTimeMillis() < deadline) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        assertEquals(listOf("print_5x7"), products())
        assertEquals(emptyList<Uri>(), picked.value)
    }

    @OptIn(ExperimentalSharedTransitionApi::class)
    @Test
    fun theSelectButtonOfAProductWithoutSizesSelectsNothing() {
        screen = Robolectric.buildActivity(PickerScreen::class.java).setup()
        var selected: String? = null
        screen.get().setContent {
            renderBottomBar(ProductDetails("pp-x", "", "X", "", arrayListOf<Any>(), arrayListOf<Any>()), null, null, { selected = it }, {}, {}, {}, {})
        }
        waitFor(screen.get().window.decorView, "Choose your photos")
        click(screen.get().window.decorView, "Choose your photos", byText = true)
        assertNull(selected)
    }

    /** Runs the main looper (its clock too) and lays out the Compose roots until [text] shows. */
    private fun waitFor(root: View, text: String): List<String> {
        val deadline = System.currentTimeMillis() + 20_000
        var shown = texts(root)
        while (text !in shown && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            layout(root)
            Thread.sleep(20)
            shown = texts(root)
        }
        return shown
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun layout(v: View) {
        if (v is ViewRootForTest) v.measureAndLayoutForTest()
        if (v is ViewGroup) for (k in 0 until v.childCount) layout(v.getChildAt(k))
    }

    private fun scrollToEnd(v: View) {
        fun grid(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsActions.ScrollBy) != null) node else node.children.firstNotNullOfOrNull { grid(it) }
        if (v is ViewRootForTest) grid(v.semanticsOwner.unmergedRootSemanticsNode)?.let { node ->
            node.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 5000f)
        }
        if (v is ViewGroup) for (k in 0 until v.childCount) scrollToEnd(v.getChildAt(k))
    }

    /** Runs the click action of the first clickable node whose description (or text) is [text]. */
    private fun click(view: View, text: String, byText: Boolean = false) {
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text) ||
                byText && node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) node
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
