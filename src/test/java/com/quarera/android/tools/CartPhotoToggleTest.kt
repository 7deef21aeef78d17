package com.quarera.android.tools

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.ProductId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class CartPhotoToggleTest {

    @After
    fun tearDown() {
        Cart.clear()
        stopKoin()
    }

    @Test
    fun aToggledPhotoIsAddedOnceAsA4x6PrintThenRemoved() {
        val photo = Photo(1600, "http://127.0.0.1/b.jpg")
        val other = Photo(1600, "http://127.0.0.1/c.jpg")

        Cart.togglePhoto(photo, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Cart.isSelected(photo))
        assertFalse(Cart.isSelected(listOf(photo, other)))
        assertEquals(1, Cart.getPrintQuantity(photo))
        assertEquals(ProductId.PRINT_4X6.id, Cart.getPrintProduct(photo).id)

        Cart.togglePhoto(photo, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(Cart.isSelected(photo))
        assertEquals(0, Cart.getPrintQuantity(photo))
    }
}
