package raldavo.ui

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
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
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.cart.CartFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import products.ProductsRepository
import products.ProductsRepositoryImpl

/**
 * The cart's discount info tap (CartActionInvoker 3) opens the quantity discount sheet with the
 * 4x6 print's price tiers; the sheet's close tap dismisses it.
 */
@RunWith(RobolectricTestRunner::class)
class RaldaVoBottomSheetTest {

    @After
    fun tearDown() = stopKoin()

    private fun idleUntil(done: () -> Boolean) {
        var rounds = 0
        while (!done() && rounds++ < 300) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theDiscountInfoTapShowsTheTiersAndTheCloseTapDismisses() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, AppCompatActivity::class.java))
        val print = ProductDomainModel(
            "print_4x6", LabelDomainModel("4x6 Print", "4x6"),
            PriceDomainModel("€", listOf(TiersDomainModel(1, 9, 0.39), TiersDomainModel(10, null, 0.29))),
            SpecsDomainModel(SizeDomainModel(4f, 6f), null, emptyList(), DpiDomainModel(150, 300), "photo", 1, 0.0),
            true, null
        )
        (GlobalContext.get().get<ProductsRepository>() as ProductsRepositoryImpl).products.value =
            ProductsDomainModel(listOf(print), emptyList())
        val item = CartRepositoryImpl.cartItemOf(print, "a", "file:///a.jpg", null, 600, 400, 3, 1000L, "cartItem")
        ActivityScenario.launch(AppCompatActivity::class.java).use { scenario ->
            lateinit var fragment: CartFragment
            scenario.onActivity { activity ->
                fragment = CartFragment()
                activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            }
            runBlocking { GlobalContext.get().get<CartRepository>().addCartItem(item) }
            idleUntil { fragment.cartAdapter.items.size == 2 }

            scenario.onActivity { fragment.requireView().findViewById<android.view.View>(R.id.discountInfoImageView).performClick() }
            idleUntil { fragment.childFragmentManager.findFragmentByTag("RaldaVoBottomSheet") != null }
            val sheet = fragment.childFragmentManager.findFragmentByTag("RaldaVoBottomSheet") as RaldaVoBottomSheet
            idleUntil { sheet.view != null }
            val sheetView = sheet.requireView()
            assertEquals("Quantity discount on 4x6 Print", sheetView.findViewById<TextView>(R.id.raldaVoTitleTextView).text.toString())
            val list = sheetView.findViewById<RecyclerView>(R.id.raldaVoRecyclerView)
            list.measure(0, 0); list.layout(0, 0, 1000, 200)
            val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.raldaVoItemFromTextView).text.toString() }
            assertEquals(listOf("From 1 prints", "From 10 prints"), rows)

            scenario.onActivity { sheetView.findViewById<android.view.View>(R.id.closeContainerLayout).performClick() }
            idleUntil { fragment.childFragmentManager.findFragmentByTag("RaldaVoBottomSheet") == null }
            assertTrue(fragment.childFragmentManager.findFragmentByTag("RaldaVoBottomSheet") == null)
        }
    }
}
