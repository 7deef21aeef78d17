package com.quarera.android.creations.printbooks

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.android.cart.CartActivity_
import com.quarera.android.tools.Cart
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintItem
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PrintBooksCropActivityTest {

    @After
    fun tearDown() {
        Cart.clear()
        stopKoin()
    }

    @Test
    fun theTenCroppedPhotosGoToTheCartAsOne4x6Book() {
        // what the picker hands on: the first photo's item carrying the nine others
        val items = (1..10).map { PrintItem(Photo().apply { addVersion(1800, 1200, "local:///sdcard/p$it.jpg") }, "book_4x6", 1) }
        val book = items[0].apply { otherItems = items.drop(1).toMutableList() }
        val intent = Intent(ApplicationProvider.getApplicationContext(), PrintBooksCropActivity::class.java).putExtra("printItemExtra", book)
        val activity = Robolectric.buildActivity(PrintBooksCropActivity::class.java, intent).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals("1", list.getChildAt(0).findViewById<TextView>(R.id.pageCount).text.toString())

        activity.findViewById<View>(R.id.addToCartButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val inCart = Cart.printOrderMulti.printItems.single()
        assertEquals("book_4x6", inCart.productId)
        assertEquals(9, inCart.otherItems.size)
        assertEquals(9.99, Cart.total, 0.001)
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList()
        assertTrue(started.contains(CartActivity_::class.java.name))
    }
}
