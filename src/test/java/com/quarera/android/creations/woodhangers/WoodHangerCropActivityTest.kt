package com.quarera.android.creations.woodhangers

import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.android.cart.CartActivity_
import com.quarera.android.tools.Cart
import com.quarera.common.datamodel.Photo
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
class WoodHangerCropActivityTest {

    @After
    fun tearDown() {
        Cart.clear()
        stopKoin()
    }

    @Test
    fun addToCartPutsTheWoodHangerInTheCartAndOpensIt() {
        val photo = Photo().apply { addVersion(1200, 800, "local:///sdcard/p1.jpg") }
        val intent = android.content.Intent(ApplicationProvider.getApplicationContext(), WoodHangerCropActivity::class.java)
            .putExtra("PHOTO_EXTRA", photo)
        val activity = Robolectric.buildActivity(WoodHangerCropActivity::class.java, intent).setup().get()

        activity.findViewById<View>(R.id.addToCartButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("wood_hanger_11x14"), Cart.printOrderMulti.printItems.map { it.productId })
        // back to the home screen, then the cart on top of it
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList()
        assertTrue(started.contains(CartActivity_::class.java.name))
    }
}
