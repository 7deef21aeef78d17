package com.quarera.pelredor.ui.main

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.cart.CartOps
import app.cart.CartViewModel
import app.order.OrderPlacing
import com.quarera.core.model.product.DpiDomainModel
import com.quarera.core.model.product.LabelDomainModel
import com.quarera.core.model.product.PriceDomainModel
import com.quarera.core.model.product.ProductDomainModel
import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.core.model.product.SizeDomainModel
import com.quarera.core.model.product.SpecsDomainModel
import com.quarera.core.model.product.TiersDomainModel
import com.quarera.pelredor.R
import com.quarera.pelredor.app.PelreDorApp
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.pelredor.ui.crop.CropDialogFragment
import com.quarera.pelredor.ui.gallery.TabGalleryFragment
import com.quarera.pelredor.ui.splash.SplashActivity
import crop.CropMode
import keyvaluestorage.KeyValueStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import products.ProductsRepository
import products.ProductsRepositoryImpl

/** The app's start: the launcher opens the main screen on its gallery tab; the cart tab shows the cart's items, whose photo opens the cropper. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun tearDown() = stopKoin()

    private fun idleUntil(done: () -> Boolean) {
        var rounds = 0
        while (!done() && rounds++ < 300) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun MainActivity.shownFragment(): Fragment? =
        getNavHostFragment().childFragmentManager.fragments.firstOrNull()

    @Test
    fun theLauncherOpensTheGalleryTabAndTheCartShowsItsItem() {
        val app = ApplicationProvider.getApplicationContext<PelreDorApp>()
        app.getSharedPreferences("quarera_preferences_mmkv", Context.MODE_PRIVATE).edit()
            .putBoolean("onboarding_completed", true).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val koin = GlobalContext.get()
        val print = ProductDomainModel(
            "print_4x6", LabelDomainModel("4x6", "4x6"),
            PriceDomainModel("EUR", listOf(TiersDomainModel(1, null, 0.39))),
            SpecsDomainModel(SizeDomainModel(4f, 6f), null, emptyList(), DpiDomainModel(150, 300), "photo", 1, 0.1),
            true, null
        )
        (koin.get<ProductsRepository>() as ProductsRepositoryImpl).products.value = ProductsDomainModel(listOf(print), emptyList())
        koin.get<KeyValueStorage>().put("orderId", "order-1", String::class)
        koin.get<OrderPlacing>().updateOrderId(false)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idleUntil { main.shownFragment() != null }
        assertTrue(main.shownFragment() is TabGalleryFragment)

        val cart = koin.get<CartOps>() as CartViewModel
        cart.addItem("print_4x6", 2, "content://media/photo/1", 4000, 6000, 1L, "gallery", CropMode.FILL, null, false)
        main.findViewById<View>(R.id.cartLayout).performClick()
        idleUntil { main.shownFragment() is CartFragment && cart.cartItems.isNotEmpty() }
        val fragment = main.shownFragment() as CartFragment
        val list = fragment.requiredBinding.cartRecyclerView
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The item's row, then the cart's footer.
        assertEquals(2, list.adapter!!.itemCount)

        // Tapping the item's photo opens its cropper over the cart.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.productImageView).performClick()
        idleUntil { fragment.parentFragmentManager.findFragmentByTag("Cropper") != null }
        val cropper = fragment.parentFragmentManager.findFragmentByTag("Cropper") as CropDialogFragment
        assertEquals(cart.cartItems.single().itemId, cropper.cartItemId)
    }

    @Test
    fun aNotificationOpenedWithoutItsDataOpensTheMainScreen() {
        val app = ApplicationProvider.getApplicationContext<PelreDorApp>()
        val intent = Intent(app, MainActivity::class.java).putExtra("notification_source", true)

        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idleUntil { main.shownFragment() != null }
        assertTrue(main.shownFragment() is TabGalleryFragment)
    }
}
