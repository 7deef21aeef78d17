package app.checkout.thankyou

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.checkout4.CheckoutCustomerInfoViewModel
import app.store.model.AvailableStoreDomainModel
import app.theme.AppTheme
import com.quarera.core.model.order.OrderInfoDomainModel
import com.quarera.core.model.order.OrderInfoPriceDomainModel
import com.quarera.core.model.order.OrderInfoStoreAddressDomainModel
import com.quarera.core.model.order.OrderInfoStoreCoordinatesDomainModel
import com.quarera.core.model.order.OrderInfoStoreDomainModel
import com.quarera.core.model.order.OrderInfoUserDomainModel
import com.quarera.pelredor.app.PelreDorApp
import com.squareup.moshi.Moshi
import keyvaluestorage.KeyValueStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

// The app starts Koin; the order placer keeps the placed order under post_checkout_order_info_key.
@RunWith(AndroidJUnit4::class)
class ThankYouScreenTest {

    class Host : ComponentActivity()

    private val key = "post_checkout_order_info_key"

    @After
    fun tearDown() {
        GlobalContext.get().get<KeyValueStorage>().remove(key, String::class)
        stopKoin()
    }

    private fun orderJson(): String {
        val address = OrderInfoStoreAddressDomainModel("US", "IL", "60614", "Chicago", "20 Lake Ave")
        val order = OrderInfoDomainModel(
            "o-7", OrderInfoUserDomainModel("ann@example.com", "Ann", "Lee", "+12015550123"), emptyList(),
            OrderInfoPriceDomainModel("USD", 18.0, 20.0, 18.0, null, 18.0, "none"),
            OrderInfoStoreDomainModel(
                "store-2", "+13125550100", "Corner Photo", "Corner Photo Lake Ave", address,
                OrderInfoStoreCoordinatesDomainModel(41.92, -87.65), null, "America/Chicago"
            ),
            1L, null
        )
        return Moshi.Builder().build().adapter(OrderInfoDomainModel::class.java).toJson(order)
    }

    @Test
    fun showsThePlacedOrdersStoreAndTotalInItsSheet() {
        val texts = show(orderJson())
        assertTrue(texts.toString(), texts.containsAll(listOf(
            "Thank you!", "o-7", "Corner Photo Lake Ave", "20 Lake Ave, Chicago, IL 60614", "Total", "$20.00", "$18.00",
            "Rate the app"
        )))
    }

    // The storage answers "" for a key never written (and the placer writes "" for an order it could not keep).
    @Test
    fun withoutAKeptOrderOnlyThanks() {
        assertEquals(listOf("Thank you!", "Close"), show(null))
    }

    // The store's pickup time in its own zone on a 12-hour clock: 2026-12-16 21:59 UTC is 3:59 PM in Chicago.
    @Test
    fun showsThePickupTimeWithItsAmPmHour() {
        val texts = show(orderJson(), 1797458340000L)
        assertTrue(texts.toString(), "Ready for pickup around 2026-12-16 03:59PM" in texts)
    }

    private fun show(orderJson: String?, pickupTime: Long? = null): List<String> {
        val context = ApplicationProvider.getApplicationContext<PelreDorApp>()
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, Host::class.java))
        val koin = GlobalContext.get()
        val storage = koin.get<KeyValueStorage>()
        if (orderJson != null) storage.put(key, orderJson, String::class) else storage.remove(key, String::class)
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val checkout = koin.get<CheckoutCustomerInfoViewModel>().apply {
            navigator = AvailableStoreDomainModel(
                "store-2", "20 Lake Ave", "Chicago", "IL", "60614", true, emptyList(), pickupTime, "Corner Photo",
                "Corner Photo Lake Ave", 41.92, -87.65, "America/Chicago", null, 2.1, null
            )
        }
        activity.setContent { AppTheme { ThankYouScreen(checkout, {}, {}) } }
        shadowOf(Looper.getMainLooper()).idle()
        return roots(activity.window.decorView).flatMap { texts(it) }
    }

    private fun roots(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
