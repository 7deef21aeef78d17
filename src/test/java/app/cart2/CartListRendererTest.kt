package app.cart2

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cart.CartViewModel
import cart.CartFooterUiItemModel
import cart.CartItemDomainModel
import cart.CartUiModel
import cartrepo.CartRepository
import com.quarera.pelredor.R
import cartrepo.CartRepositoryImpl
import com.quarera.core.model.product.DpiDomainModel
import com.quarera.core.model.product.LabelDomainModel
import com.quarera.core.model.product.PriceDomainModel
import com.quarera.core.model.product.ProductDomainModel
import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.core.model.product.SizeDomainModel
import com.quarera.core.model.product.SpecsDomainModel
import com.quarera.core.model.product.TiersDomainModel
import com.quarera.pelredor.ui.cart.CartFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import products.ProductsRepository
import products.ProductsRepositoryImpl
import progress.Success

/** The cart's content into CartFragment's list (CartContentObserver -> CartListRenderer). */
@RunWith(RobolectricTestRunner::class)
class CartListRendererTest {

    @After
    fun tearDown() = stopKoin()

    private fun idleUntil(done: () -> Boolean) {
        var rounds = 0
        while (!done() && rounds++ < 300) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The catalog holds 4x6 prints: 0.39 each, 0.29 from 10 on. */
    private fun catalogOfOnePrint(): ProductDomainModel {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, AppCompatActivity::class.java))
        val print = ProductDomainModel(
            "print_4x6", LabelDomainModel("4x6", "4x6"),
            PriceDomainModel("EUR", listOf(TiersDomainModel(1, 9, 0.39), TiersDomainModel(10, null, 0.29))),
            SpecsDomainModel(SizeDomainModel(4f, 6f), null, emptyList(), DpiDomainModel(150, 300), "photo", 1, 0.0),
            true, null
        )
        (GlobalContext.get().get<ProductsRepository>() as ProductsRepositoryImpl).products.value =
            ProductsDomainModel(listOf(print), emptyList())
        return print
    }

    @Test
    fun cartItemsBecomeRowsNewestFirstWithTheFooterLastAndAnEmptyCartHidesTheHeader() {
        val print = catalogOfOnePrint()
        val older = CartRepositoryImpl.cartItemOf(print, "older", "file:///a.jpg", null, 600, 400, 3, 1000L, "cartItem")
        val reordered = CartRepositoryImpl.cartItemOf(print, "reordered", "file:///b.jpg", null, 600, 400, 1, 2000L, "reorder")
        ActivityScenario.launch(AppCompatActivity::class.java).use { scenario ->
            val fragment = cartFragmentOf(scenario, older, reordered)
            idleUntil { fragment.cartAdapter.items.size == 3 }

            val rows = fragment.cartAdapter.items
            assertEquals(listOf("reordered", "older"), rows.filterIsInstance<CartUiModel>().map { it.cartItemId })
            assertEquals(CartFooterUiItemModel, rows.last())
            val olderRow = rows[1] as CartUiModel
            // 3 x 0.39, rounded to cents; a reordered item has no product overflow.
            assertEquals(1.17, olderRow.price, 0.0)
            assertEquals(listOf(false, true), rows.filterIsInstance<CartUiModel>().map { it.showProductOverflow })
            assertEquals(View.VISIBLE, fragment.requiredBinding.dynamicPriceHeader.visibility)

            val cart = fragment.cartViewModel() as CartViewModel
            scenario.onActivity { cart.cartSource.value = Success(emptyList()) }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(View.GONE, fragment.requiredBinding.dynamicPriceHeader.visibility)
            assertEquals(View.GONE, fragment.requiredBinding.toolbar.bannerImageView.visibility)
            assertEquals(null, cart.equivalentEstablishReached)
        }
    }

    @Test
    fun aVolumeDiscountShowsThePriceBeforeItAboveTheTotal() {
        val print = catalogOfOnePrint()
        val big = print.copy(id = "print_5x7", price = PriceDomainModel("EUR", listOf(TiersDomainModel(1, null, 0.99))))
        (GlobalContext.get().get<ProductsRepository>() as ProductsRepositoryImpl).products.value =
            ProductsDomainModel(listOf(print, big), emptyList())
        ActivityScenario.launch(AppCompatActivity::class.java).use { scenario ->
            val fragment = cartFragmentOf(
                scenario,
                CartRepositoryImpl.cartItemOf(print, "prints", "file:///a.jpg", null, 600, 400, 10, 1000L, "cartItem"),
                CartRepositoryImpl.cartItemOf(big, "big", "file:///b.jpg", null, 700, 500, 1, 2000L, "cartItem"),
            )
            val previous = fragment.requiredBinding.previousPriceTextView
            idleUntil { fragment.cartAdapter.items.size == 3 && previous.visibility == View.VISIBLE }
            // 10 prints at 0.29 and a 5x7 at 0.99 total 3.89; the prints at 0.39 would cost 1.00 more.
            assertEquals("EUR4.89", previous.text.toString())
        }
    }

    @Test
    fun theRowsStepperChangesItsQuantityAndPriceThenRemovesIt() {
        val print = catalogOfOnePrint()
        ActivityScenario.launch(AppCompatActivity::class.java).use { scenario ->
            val fragment = cartFragmentOf(
                scenario, CartRepositoryImpl.cartItemOf(print, "one", "file:///a.jpg", null, 600, 400, 1, 1000L, "cartItem")
            )
            fun row() = fragment.cartAdapter.items.filterIsInstance<CartUiModel>().singleOrNull()
            fun tap(id: Int) = scenario.onActivity { fragment.requireView().findViewById<View>(id).performClick() }
            idleUntil { row() != null }

            tap(R.id.stepperIncreaseView)
            idleUntil { row()?.quantity == 2 }
            assertEquals(0.78, row()!!.price, 0.0)
            tap(R.id.stepperDecreaseView)
            idleUntil { row()?.quantity == 1 }
            assertEquals(0.39, row()!!.price, 0.0)
            // at one the decrease asks for the removal, which the remove tap does
            tap(R.id.stepperDecreaseView)
            idleUntil { row()?.showRemove == true }
            tap(R.id.stepperRemoveView)
            // the empty cart shows its empty state (the list's rows stay behind it)
            val cart = fragment.cartViewModel() as CartViewModel
            idleUntil { (cart.cartSource.value?.unwrap() as List<*>?)?.isEmpty() == true }
            assertEquals(Success(emptyList<Any>()), cart.cartSource.value)
            assertEquals(View.GONE, fragment.requiredBinding.dynamicPriceHeader.visibility)
        }
    }

    /** The cart screen on the scenario's activity, with the items added to the cart. */
    private fun cartFragmentOf(scenario: ActivityScenario<AppCompatActivity>, vararg items: CartItemDomainModel): CartFragment {
        lateinit var fragment: CartFragment
        scenario.onActivity { activity ->
            fragment = CartFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        }
        runBlocking { items.forEach { GlobalContext.get().get<CartRepository>().addCartItem(it) } }
        return fragment
    }
}
