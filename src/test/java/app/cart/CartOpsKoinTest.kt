package app.cart

import android.content.ComponentName
import android.os.Looper
import app.scoped.BaseActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.core.model.product.DpiDomainModel
import com.quarera.core.model.product.LabelDomainModel
import com.quarera.core.model.product.PriceDomainModel
import com.quarera.core.model.product.ProductDomainModel
import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.core.model.product.SizeDomainModel
import com.quarera.core.model.product.SpecsDomainModel
import com.quarera.core.model.product.TiersDomainModel
import app.feature.CartLimit
import crop.CropMode
import keyvaluestorage.KeyValueStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import products.ProductsRepository
import products.ProductsRepositoryImpl
import androidx.test.core.app.ApplicationProvider
import com.quarera.pelredor.app.PelreDorApp

// The app starts Koin; every screen's cart (BaseActivity's cartService) comes from it.
@RunWith(AndroidJUnit4::class)
class CartOpsKoinTest {

    class Screen : BaseActivity()
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theAppsCartCountsAnItemAddedThroughIt() {
        val koin = GlobalContext.get()
        val cartOps = koin.get<CartOps>()
        val context = ApplicationProvider.getApplicationContext<PelreDorApp>()
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, Screen::class.java))
        assertSame(cartOps, Robolectric.buildActivity(Screen::class.java).setup().get().cartService)
        val print = ProductDomainModel(
            "print_4x6", LabelDomainModel("4x6", "4x6"),
            PriceDomainModel("EUR", listOf(TiersDomainModel(1, null, 0.39))),
            SpecsDomainModel(SizeDomainModel(4f, 6f), null, emptyList(), DpiDomainModel(150, 300), "photo", 1, 0.1),
            true, null
        )
        (koin.get<ProductsRepository>() as ProductsRepositoryImpl).products.value = ProductsDomainModel(listOf(print), emptyList())
        koin.get<KeyValueStorage>().put("orderId", "order-1", String::class)
        val cart = cartOps as CartViewModel
        cart.cartSize.observeForever { }
        cart.cartCount.observeForever { }
        cart.cartLimit.observeForever { }

        cart.addItem("print_4x6", 2, "content://media/photo/1", 4000, 6000, 1L, "gallery", CropMode.FILL, null, false)

        // The item is stored on the IO dispatcher and comes back through the cart's flow on main
        val deadline = System.currentTimeMillis() + 5000
        while (cart.cartSize.value != 1 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, cart.cartSize.value)
        assertEquals(2, cart.cartItems.single().quantity)
        // The badge counts prints; the limits are the remote config's defaults, 0 (no limit).
        assertEquals(2, cart.cartCount.value)
        assertEquals(CartLimit(0.78f, 2, 0f, 0), cart.cartLimit.value)
        assertEquals(false, cart.cartLimit.value!!.isPriceLimitExceeded())
    }
}
