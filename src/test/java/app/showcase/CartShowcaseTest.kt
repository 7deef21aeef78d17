package app.showcase

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.cart.CartOps
import app.cart.CartViewModel
import com.quarera.core.model.product.DpiDomainModel
import com.quarera.core.model.product.GroupDomainModel
import com.quarera.core.model.product.GroupLabelDomainModel
import com.quarera.core.model.product.GroupProductDomainModel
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
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import products.ProductsRepository
import products.ProductsRepositoryImpl

/**
 * The cart's showcase on a fresh install (no order id stored yet): a row's name opens its menu, and
 * "Add in another size" shows the item's product with its group's sizes, its own size selected.
 */
@RunWith(RobolectricTestRunner::class)
class CartShowcaseTest {

    @After
    fun tearDown() = stopKoin()

    private fun idleUntil(done: () -> Boolean) {
        var rounds = 0
        while (!done() && rounds++ < 300) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun print(id: String, name: String, w: Float, h: Float) = ProductDomainModel(
        id, LabelDomainModel(name, name),
        PriceDomainModel("USD", listOf(TiersDomainModel(1, null, 0.4))),
        SpecsDomainModel(SizeDomainModel(w, h), null, emptyList(), DpiDomainModel(150, 300), "photo", 1, 0.1),
        true, null
    )

    @Test
    fun aRowsAddInAnotherSizeShowsItsProductAndItsGroupsSizes() {
        val app = ApplicationProvider.getApplicationContext<PelreDorApp>()
        app.getSharedPreferences("quarera_preferences_mmkv", Context.MODE_PRIVATE).edit()
            .putBoolean("onboarding_completed", true).commit()
        val koin = GlobalContext.get()
        val group = GroupDomainModel(
            "prints", true, GroupLabelDomainModel("Classic prints"),
            listOf(GroupProductDomainModel("print_4x6", "4x6", true, ""), GroupProductDomainModel("print_5x7", "5x7", false, "")),
            ""
        )
        (koin.get<ProductsRepository>() as ProductsRepositoryImpl).products.value = ProductsDomainModel(
            listOf(print("print_4x6", "4x6 Print", 4f, 6f), print("print_5x7", "5x7 Print", 5f, 7f)), listOf(group)
        )

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun shown(): Fragment? = main.getNavHostFragment().childFragmentManager.fragments.firstOrNull()
        val cart = koin.get<CartOps>() as CartViewModel
        cart.addItem("print_4x6", 1, "content://media/photo/1", 4000, 6000, 1L, "gallery", CropMode.FILL, null, false)
        main.findViewById<View>(R.id.cartLayout).performClick()
        idleUntil { shown() is CartFragment && cart.cartItems.isNotEmpty() }
        val fragment = shown() as CartFragment
        val list = fragment.requiredBinding.cartRecyclerView
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        // The row's name opens its menu (its tap reads the order id), whose entry adds the photo in another size.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.productNameLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = shadowOf(app).latestPopupWindow!!.contentView
        menu.findViewById<View>(R.id.addInAnotherSizeLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val showcase = fragment.requiredBinding.showcaseView

        assertEquals("4x6 Print", showcase.findViewById<TextView>(R.id.showcaseProductNameTextView).text.toString())
        assertEquals(listOf("4x6" to true, "5x7" to false), showcase.selectedGroupProducts.map { it.shortName to it.isSelected })
        assertEquals(listOf("Classic prints" to true), showcase.selectedGroups.map { it.name to it.isSelected })
    }
}
