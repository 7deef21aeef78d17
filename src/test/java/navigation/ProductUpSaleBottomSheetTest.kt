package navigation

import android.content.ComponentName
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The designer's card up-sale sheet: its texts from the arguments, and the upgrade button's action. */
@RunWith(RobolectricTestRunner::class)
class ProductUpSaleBottomSheetTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTheUpgradePriceAndTheUpgradeButtonRunsItsAction() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, FragmentActivity::class.java))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val ran = mutableListOf<String>()
        val sheet = ProductUpSaleBottomSheet({ ran += "close" }, { ran += "upgrade" }, { ran += "keep" })
        sheet.arguments = bundleOf("productName" to "cards", "price" to 1.5f, "currency" to "USD")
        sheet.show(activity.supportFragmentManager, "ProductUpSaleBottomSheet")
        ShadowLooper.idleMainLooper()

        val view = sheet.requireView()
        assertEquals("Upgrade your cards", view.findViewById<TextView>(R.id.productUpSaleTitleTextView).text.toString())
        val validate = view.findViewById<TextView>(R.id.productUpSaleValidateButton)
        assertEquals("Upgrade for +$1.50", validate.text.toString())

        validate.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("upgrade"), ran)
        assertNull(activity.supportFragmentManager.findFragmentByTag("ProductUpSaleBottomSheet"))
    }
}
