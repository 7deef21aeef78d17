package app.orderdetails

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.orders3.OrderDetailsViewModel
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A refund request: the order's refund page opens, and the page closing itself asks the order details to reload. */
@RunWith(RobolectricTestRunner::class)
class OrderRefundDialogFragmentTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun opensTheRefundPageAndReloadsTheOrderWhenThePageCloses() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, FragmentActivity::class.java))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)

        val dialog = OrderRefundDialogFragment()
        dialog.arguments = bundleOf("orderId" to "A12", "refundUrl" to "http://127.0.0.1/refund/A12")
        dialog.show(activity.supportFragmentManager, "refund")
        activity.supportFragmentManager.executePendingTransactions()

        val webView = dialog.requireView().findViewById<WebView>(R.id.webView)
        assertEquals("http://127.0.0.1/refund/A12", shadowOf(webView).lastLoadedUrl)
        assertTrue(dialog.dialog!!.isShowing)

        // The page calls Android.pictaClose() when the request is sent.
        (shadowOf(webView).getJavascriptInterface("Android") as WebBridge).pictaClose()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(dialog.isAdded)
        assertTrue(ViewModelProvider(activity)[OrderDetailsViewModel::class.java].state.value.needOrderDetailsReload)
    }
}
