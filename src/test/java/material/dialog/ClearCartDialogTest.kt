package material.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.cart.CartOps
import app.cart.CartViewModel
import app.cart.callbacks.CartMenuCallback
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
import com.quarera.pelredor.ui.main.MainActivity
import crop.CropMode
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
import org.robolectric.shadows.ShadowDialog
import products.ProductsRepository
import products.ProductsRepositoryImpl

/** The cart menu's "Clear cart" asks with Material's alert dialog; its Clear empties the cart. */
@RunWith(RobolectricTestRunner::class)
class ClearCartDialogTest {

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
    fun theConfirmationsClearEmptiesTheCart() {
        val app = ApplicationProvider.getApplicationContext<PelreDorApp>()
        app.getSharedPreferences("quarera_preferences_mmkv", Context.MODE_PRIVATE).edit()
            .putBoolean("onboarding_completed", true).commit()
        val koin = GlobalContext.get()
        val print = ProductDomainModel(
            "print_4x6", LabelDomainModel("4x6", "4x6"),
            PriceDomainModel("USD", listOf(TiersDomainModel(1, null, 0.4))),
            SpecsDomainModel(SizeDomainModel(4f, 6f), null, emptyList(), DpiDomainModel(150, 300), "photo", 1, 0.1),
            true, null
        )
        (koin.get<ProductsRepository>() as ProductsRepositoryImpl).products.value = ProductsDomainModel(listOf(print), emptyList())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val cart = koin.get<CartOps>() as CartViewModel
        cart.addItem("print_4x6", 2, "content://media/photo/1", 4000, 6000, 1L, "gallery", CropMode.FILL, null, false)
        main.findViewById<android.view.View>(R.id.cartLayout).performClick()
        idleUntil { main.getNavHostFragment().childFragmentManager.fragments.firstOrNull() is CartFragment && cart.cartItems.isNotEmpty() }
        val fragment = main.getNavHostFragment().childFragmentManager.fragments.first() as CartFragment

        CartMenuCallback(fragment, 0).onAction()
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        assertTrue(dialog.isShowing)
        assertEquals("Do you want to remove all items from your cart?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { cart.cartItems.isEmpty() }
        assertTrue(cart.cartItems.isEmpty())
    }
}
