package com.quarera.android.cart

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.android.tools.Cart
import com.quarera.common.datamodel.Photo
import com.quarera.common.enums.APP
import com.quarera.common.datamodel.PrintItem
import com.quarera.common.datamodel.PrintProduct
import com.quarera.common.tool.ToolString
import com.quarera.conf.PrintProductManager
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(AndroidJUnit4::class)
class CartActivityTest {

    @After
    fun tearDown() {
        Cart.clear()
        stopKoin()
    }

    @Test
    fun showsTheItemsCountAndTotalOfTheCart() {
        val print = PrintProductManager.getDefault(PrintProduct.TYPE.print)
        val photo = Photo(1600, "http://127.0.0.1/a.jpg").apply { setAppId(APP.LOCAL, "1") }
        Cart.select(PrintItem(photo, print.id, 3), 3)
        shadowOf(Looper.getMainLooper()).idle()

        val activity = Robolectric.buildActivity(CartActivity_::class.java).setup().get()

        assertEquals("1", activity.findViewById<TextView>(R.id.bottom_bar_prints_count).text.toString())
        // 3 prints of the 4x6 at 0.33 each
        assertEquals(ToolString.getCurrencyPrice(Cart.printOrderMulti.country, 0.99),
            activity.findViewById<TextView>(R.id.bottom_bar_total_price).text.toString())
        // the item's row: its size, quantity and line price
        val row = activity.findViewById<RecyclerView>(R.id.order_preview_recycler).getChildAt(0)
        assertEquals(print.cartDisplaySize, row.findViewById<TextView>(R.id.printitem_text).text.toString())
        assertEquals("3", row.findViewById<TextView>(R.id.quantity).text.toString())
        assertEquals(ToolString.getCurrencyPrice(Cart.printOrderMulti.country, 0.99), row.findViewById<TextView>(R.id.price).text.toString())
    }

    @Test
    fun anEmptyCartClosesTheScreen() {
        val activity = Robolectric.buildActivity(CartActivity_::class.java).setup().get()
        assertTrue(activity.isFinishing)
    }
}
