package com.quarera.pelredor.ui.crop

import android.app.Application
import android.content.ComponentName
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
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

    @Test
    fun theCartItemsPhotoIsShownWithItsStoredCrop() {
        // A 4x6 print of a 600x400 photo: its default crop keeps the whole photo (same ratio).
        val print = ProductDomainModel(
            "print_4x6", LabelDomainModel("4x6", "4x6"),
            PriceDomainModel("EUR", listOf(TiersDomainModel(1, null, 0.39))),
            SpecsDomainModel(SizeDomainModel(4f, 6f), null, emptyList(), DpiDomainModel(150, 300), "photo", 1, 0.0),
            true, null
        )
        val fragment = cropper("item1")
        val photo = File(ApplicationProvider.getApplicationContext<Application>().cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = Uri.fromFile(photo).toString()
        (GlobalContext.get().get<ProductsRepository>() as ProductsRepositoryImpl).products.value = ProductsDomainModel(listOf(print), emptyList())
        runBlocking {
            GlobalContext.get().get<CartRepository>().addCartItem(CartRepositoryImpl.cartItemOf(print, "item1", uri, null, 600, 400, 1, 0L, "cartItem"))
        }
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
