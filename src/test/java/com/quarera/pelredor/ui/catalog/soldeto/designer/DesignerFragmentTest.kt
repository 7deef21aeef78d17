package com.quarera.pelredor.ui.catalog.soldeto.designer

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.cart.CartOps
import app.cart.CartViewModel
import app.cart.model.AssetLayerDomainModelWithPositionDomainModel
import app.cart.model.ColorValue
import app.cart.model.TextLayerDomainModelWithPositionDomainModel
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.alignment.Alignment
import app.alignment.AlignmentDialogFragment
import app.cart5.MiniGalleryBottomSheetFragment
import app.editor.tool.ToolType
import app.fonts.FontsBottomSheetFragment
import app.fonts.FontsSuccess
import app.palette.TextColorBottomSheet
import app.palette.TextColorState
import app.textlayer.ImageType
import app.textlayer.TextAlignment
import app.textsize.TextSizeBottomSheetFragment
import navigation.ProductUpSaleBottomSheet
import com.quarera.pelredor.R
import com.quarera.pelredor.app.PelreDorApp
import com.quarera.pelredor.ui.main.MainActivity
import designitems.TextDesignItem
import designviews.DesignImageView
import designviews.DesignTextView
import host.TestServer
import java.io.File
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** The designer as the product page opens it: the photo picked goes into the design's photo slot, and Add to cart puts the design in the cart. */
@RunWith(RobolectricTestRunner::class)
class DesignerFragmentTest {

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

    private lateinit var controller: ActivityController<MainActivity>

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The main screen with the designer of the 4x6 print (or the design and product given) opened over it, its design laid out. */
    private fun openDesigner(productId: String = "print_4x6", designId: String = "101", vararg args: Pair<String, Any?>): Pair<MainActivity, DesignerFragment> {
        val app = ApplicationProvider.getApplicationContext<PelreDorApp>()
        app.getSharedPreferences("quarera_preferences_mmkv", Context.MODE_PRIVATE).edit()
            .putBoolean("onboarding_completed", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.mainFragmentContainerView) as NavHostFragment
        host.navController.navigate(
            R.id.designerFragment,
            bundleOf("productId" to productId, "designId" to designId, "productPageId" to "pp-prints", "minDpi" to 150, *args),
        )
        idleUntil { (host.childFragmentManager.fragments.firstOrNull() as? DesignerFragment)?.multipleDesignHelper?.pages?.isNotEmpty() == true }
        return Pair(main, host.childFragmentManager.fragments.first() as DesignerFragment)
    }

    @Test
    fun thePickedPhotoFillsTheDesignAndAddToCartPutsItInTheCart() {
        val (main, designer) = openDesigner()

        // The photo slot tapped asks for a photo (the mini gallery opens); one the system's picker gives fills the slot.
        designer.view!!.findViewById<View>(R.id.designerImageItem).performClick()
        main.mainViewModel.selectedUris.value = listOf(Uri.parse("file:///tmp/photo1.png"))
        assertEquals("file:///tmp/photo1.png", designer.multipleDesignHelper.imagesByPage()["101-0"]!![0]!!.imageId())

        val cart = GlobalContext.get().get<CartOps>() as CartViewModel
        designer.view!!.findViewById<View>(R.id.designerAddToCart).performClick()
        idleUntil { cart.cartItems.isNotEmpty() }
        val item = cart.cartItems.single()
        assertEquals("print_4x6", item.productId)
        val layer = item.designInfo!!.pages.single().layers.single() as AssetLayerDomainModelWithPositionDomainModel
        assertEquals(ImageType.LOCAL_IMAGE, layer.layer.imageType)
        assertEquals("file:///tmp/photo1.png", layer.layer.imageUri)
    }

    @Test
    fun theCardsUpSaleSheetsUpgradeAddsThePremiumCardAndKeepTheStandardOne() {
        val designer = openDesigner(
            "card_5x7", "103",
            "premiumProductId" to "card_5x7_premium", "offsetPriceForUpgradeToPremiumProduct" to 1f, "currency" to "USD",
        ).second
        val cart = GlobalContext.get().get<CartOps>() as CartViewModel
        fun addToCartThen(button: Int) {
            designer.view!!.findViewById<View>(R.id.designerAddToCart).performClick()
            idleUntil { designer.childFragmentManager.findFragmentByTag("ProductUpSaleBottomSheet")?.isResumed == true }
            designer.childFragmentManager.findFragmentByTag("ProductUpSaleBottomSheet")!!.requireView().findViewById<View>(button).performClick()
        }

        addToCartThen(R.id.productUpSaleValidateButton)
        idleUntil { cart.cartItems.size == 1 }
        addToCartThen(R.id.productUpSaleCancelButton)
        idleUntil { cart.cartItems.size == 2 }
        assertEquals(listOf("card_5x7_premium", "card_5x7"), cart.cartItems.map { it.productId })
    }

    @Test
    fun withTheMiniGalleryOnATappedPhotoSlotOpensIt() {
        // The mini gallery is on in the features the app loads (assets/default_ab.json)
        val designer = openDesigner().second

        designer.view!!.findViewById<View>(R.id.designerImageItem).performClick()
        idleUntil { designer.childFragmentManager.findFragmentByTag("MiniGalleryBottomSheetDialogFragment") != null }
        assertTrue(designer.childFragmentManager.findFragmentByTag("MiniGalleryBottomSheetDialogFragment") is MiniGalleryBottomSheetFragment)
    }

    @Test
    fun aTextsColourFontAndAlignmentChosenInTheirSheetsGoToThePageAndTheCart() {
        val app = ApplicationProvider.getApplicationContext<PelreDorApp>()
        // A downloaded font of the card's text (the font sheet lists the design's fonts found on the device).
        File(app.filesDir, "fonts").apply { mkdirs() }.resolve("Pacifico.ttf").writeBytes(ByteArray(16))
        val designer = openDesigner("card_5x7", "103").second
        val text = designer.multipleDesignHelper.pages[0].designer.controller.state.get().items.single { it is TextDesignItem } as TextDesignItem
        val textView = (text.view as DesignTextView).textView
        text.view.performClick()
        val tools = designer.view!!.findViewById<RecyclerView>(R.id.designerFeaturesRecyclerView)
        fun tap(tool: String, tag: String) {
            tools.measure(0, 0)
            tools.layout(0, 0, 1000, 1000)
            (0 until tools.childCount).map { tools.getChildAt(it) as TextView }.single { it.text == tool }.performClick()
            idleUntil { designer.childFragmentManager.findFragmentByTag(tag)?.isResumed == true }
        }

        tap("Colour", "TextColorSelectionBottomSheetDialogFragment")
        designer.designerCallbacks.onTextColorSelected(TextColorState(0xFF1976D2.toInt(), true))
        tap("Alignment", "AlignmentBottomSheetDialogFragment")
        designer.designerCallbacks.onAlignmentSelected(Alignment.END)
        tap("Font", "FontsBottomSheetDialogFragment")
        val font = (designer.fontsViewModel.uiState.value as FontsSuccess).fontsPalettes.single().fonts.single()
        assertTrue(font.isSelected)
        val typefaceBefore = textView.typeface
        designer.designerCallbacks.onFontSelected(font)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0xFF1976D2.toInt(), textView.currentTextColor)
        assertEquals(View.TEXT_ALIGNMENT_VIEW_END, textView.textAlignment)
        assertEquals(font.typeface, textView.typeface)
        assertEquals("Pacifico", text.fontName)
        // Undo puts back the typeface that the text showed before the font was chosen.
        designer.multipleDesignHelper.pages[0].designer.undo()
        assertEquals(typefaceBefore, textView.typeface)
        // The design put in the cart carries the text as edited.
        val cart = GlobalContext.get().get<CartOps>() as CartViewModel
        designer.view!!.findViewById<View>(R.id.designerAddToCart).performClick()
        idleUntil { cart.cartItems.isNotEmpty() }
        val layer = cart.cartItems.single().designInfo!!.pages.single().layers.filterIsInstance<TextLayerDomainModelWithPositionDomainModel>().single().layer
        assertEquals(ColorValue(0x19, 0x76, 0xD2, 0xFF), layer.color)
        assertEquals(TextAlignment.RIGHT, layer.alignment)
    }

    @Test
    fun theSheetsShownWhenTheScreenIsRecreatedCloseWithoutACrash() {
        val designer = openDesigner("card_5x7", "103").second
        val sheets = designer.childFragmentManager
        AlignmentDialogFragment {}.show(sheets, "AlignmentBottomSheetDialogFragment")
        designer.openMiniGallery {}
        FontsBottomSheetFragment({}, {}, {}).show(sheets, "FontsBottomSheetDialogFragment")
        TextColorBottomSheet(Color.BLACK, designer.get(), {}).show(sheets, "TextColorSelectionBottomSheetDialogFragment")
        TextSizeBottomSheetFragment({}, {}, {}).show(sheets, "TextSizeBottomSheetDialogFragment")
        ProductUpSaleBottomSheet({}, {}, {}).apply { arguments = bundleOf("productName" to "cards", "price" to 1.5f, "currency" to "USD") }
            .show(sheets, "ProductUpSaleBottomSheet")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(6, sheets.fragments.filterIsInstance<DialogFragment>().size)

        // A rotation: the fragment manager makes each sheet again, without its caller's callbacks.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.mainFragmentContainerView) as NavHostFragment
        val recreated = host.childFragmentManager.fragments.single() as DesignerFragment
        assertEquals(emptyList<Fragment>(), recreated.childFragmentManager.fragments.filterIsInstance<DialogFragment>())
    }

    @Test
    fun aPhotosSliderAdjustsThePhotoInItsSlot() {
        val (main, designer) = openDesigner()
        val slot = designer.view!!.findViewById<DesignImageView>(R.id.designerImageItem)
        slot.performClick()
        main.mainViewModel.selectedUris.value = listOf(Uri.parse("file:///tmp/photo1.png"))
        idleUntil { designer.view!!.findViewById<RecyclerView>(R.id.designerFeaturesRecyclerView).adapter!!.itemCount > 0 }

        // The photo's tools: Contrast shows the slider at the photo's contrast; a move applies it to the photo.
        designer.designerCallbacks.onToolSelected(ToolType.CONTRAST)
        val slider = designer.view!!.findViewById<SliderView>(R.id.designerSliderView).slider
        assertEquals(1f, slider.value)
        slider.value = 1.2f
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1.2f, slot.state.adjustments.contrast)
        assertEquals(0f, slot.state.adjustments.brightness)
    }
}
