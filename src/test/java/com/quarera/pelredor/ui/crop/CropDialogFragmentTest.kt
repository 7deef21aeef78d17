package com.quarera.pelredor.ui.crop

import android.app.Application
import android.content.ComponentName
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.order.OrderPlacing
import com.bumptech.glide.Glide
import cartrepo.CartRepository
import cartrepo.CartRepositoryImpl
import com.quarera.core.model.product.DpiDomainModel
import com.quarera.core.model.product.LabelDomainModel
import com.quarera.core.model.product.PriceDomainModel
import com.quarera.core.model.product.ProductDomainModel
import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.core.model.product.SizeDomainModel
import com.quarera.core.model.product.SpecsDomainModel
import com.quarera.core.model.product.TiersDomainModel
import cart.CartItemDomainModel
import crop.CropMode
import crop.ItemInfo
import kotlinx.coroutines.runBlocking
import products.ProductsRepository
import products.ProductsRepositoryImpl
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The cropper, shown by a plain activity as the cart shows it (tag "Cropper"). */
@RunWith(RobolectricTestRunner::class)
class CropDialogFragmentTest {

    /** Glide's executors outlive the test: a load still running would call back into the next test. */
    @After
    fun tearDown() {
        Glide.tearDown()
        stopKoin()
    }

    private fun cropper(cartItemId: String): CropDialogFragment {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, AppCompatActivity::class.java))
        GlobalContext.get().get<OrderPlacing>().updateOrderId(false)
        return CropDialogFragment().apply {
            arguments = bundleOf("cartItemId" to cartItemId, "productId" to "print_4x6", "partnerName" to "Partner")
        }
    }

    private fun idleUntil(done: () -> Boolean) {
        var rounds = 0
        while (!done() && rounds++ < 300) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** A 4x6 print (offered in [orientations]) of a [width]x[height] photo, as cart item "item1"; its uri. */
    private fun cartItem(width: Int, height: Int, orientations: List<String>): String {
        val print = ProductDomainModel(
            "print_4x6", LabelDomainModel("4x6", "4x6"),
            PriceDomainModel("EUR", listOf(TiersDomainModel(1, null, 0.39))),
            SpecsDomainModel(SizeDomainModel(4f, 6f), null, orientations, DpiDomainModel(150, 300), "photo", 1, 0.0),
            true, null
        )
        val photo = File(ApplicationProvider.getApplicationContext<Application>().cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = Uri.fromFile(photo).toString()
        (GlobalContext.get().get<ProductsRepository>() as ProductsRepositoryImpl).products.value = ProductsDomainModel(listOf(print), emptyList())
        runBlocking {
            GlobalContext.get().get<CartRepository>().addCartItem(CartRepositoryImpl.cartItemOf(print, "item1", uri, null, width, height, 1, 0L, "cartItem"))
        }
        return uri
    }

    @Test
    fun theCartItemsPhotoIsShownWithItsStoredCrop() {
        // A 4x6 print of a 600x400 photo: its default crop keeps the whole photo (same ratio).
        val fragment = cropper("item1")
        val uri = cartItem(600, 400, emptyList())
        ActivityScenario.launch(AppCompatActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                fragment.show(activity.supportFragmentManager, "Cropper")
                activity.supportFragmentManager.executePendingTransactions()
            }
            idleUntil { fragment.viewModel.result.value != null }
            val shown = fragment.viewModel.result.value as ItemInfo
            assertEquals(listOf(0f, 0f, 1f, 1f), listOf(shown.x1, shown.y1, shown.x2, shown.y2))
            assertFalse(shown.isPortrait)
            assertEquals(6f, shown.productWidth)
            assertEquals(Uri.parse(uri), fragment.binding.cropView.gestureImageView.imageUri)
            assertTrue(fragment.isAdded)
        }
    }

    @Test
    fun rotatingTurnsTheFrameAndApplyingAfterTheQualityWarningSavesThePortraitCrop() {
        // A 1200x800 photo on a 4x6 print offered both ways: Rotate makes the frame portrait, the
        // centred 4:6 crop keeps 533 of its 1200 px across (133 dpi, under the print's 150).
        val fragment = cropper("item1")
        cartItem(1200, 800, listOf("portrait", "landscape"))
        ActivityScenario.launch(AppCompatActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                fragment.show(activity.supportFragmentManager, "Cropper")
                activity.supportFragmentManager.executePendingTransactions()
            }
            idleUntil { fragment.view != null && fragment.binding.cropView.imageWidth != null }
            assertEquals(View.VISIBLE, fragment.binding.orientationButton.visibility)
            fragment.binding.orientationButton.performClick()
            idleUntil { fragment.binding.qualityWarningButton.visibility == View.VISIBLE }
            fragment.binding.applyCropButton.performClick()
            val warning = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idleUntil { !fragment.isAdded }
            val saved = runBlocking { GlobalContext.get().get<CartRepository>().getCartItem("item1").unwrap() as CartItemDomainModel }
            assertEquals(CropMode.FILL, saved.cropMode)
            // centred; the frame's size can still move by a pixel or two while the dialog lays out
            assertEquals(0.2778f, saved.cropInfo.x.toFloat(), 0.01f)
            assertEquals(0.4444f, saved.cropInfo.w.toFloat(), 0.01f)
            assertEquals(1f, (2 * saved.cropInfo.x + saved.cropInfo.w).toFloat(), 0.002f)
            assertEquals(1f, saved.cropInfo.h.toFloat(), 0.002f)
        }
    }

    @Test
    fun aCartItemThatIsGoneIsReportedAndTheCropperCloses() {
        val fragment = cropper("gone")
        ActivityScenario.launch(AppCompatActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                fragment.show(activity.supportFragmentManager, "Cropper")
                activity.supportFragmentManager.executePendingTransactions()
                assertTrue(fragment.isAdded)
            }
            // The item is looked up on the IO dispatcher and the answer comes back on main.
            idleUntil { !fragment.isAdded }
            assertFalse(fragment.isAdded)
            assertEquals("The photo could not be loaded", ShadowToast.getTextOfLatestToast())
        }
    }
}
