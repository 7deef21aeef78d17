package com.quarera.android.creations.canvas

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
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
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(AndroidJUnit4::class)
class CanvasCropActivityTest {

    /** Glide's executors outlive the test: a load still running would call back into the next test. */
    @After
    fun tearDown() {
        Glide.tearDown()
        Cart.clear()
        stopKoin()
    }

    @Test
    fun aCropTooSmallForTheCanvasAsksBeforeGoingToTheCart() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val file = File(app.cacheDir, "small.jpg")
        ImageIO.write(BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", file)
        val photo = Photo().apply { addVersion(800, 600, "local://" + file.path) }
        val intent = Intent(app, CanvasCropActivity::class.java).putExtra("PHOTO_EXTRA", photo)
        val activity = Robolectric.buildActivity(CanvasCropActivity::class.java, intent).setup().get()
        var rounds = 0
        while (activity.findViewById<View>(R.id.loader).visibility != View.GONE && rounds++ < 300) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.addToCartButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // 800x600 is below every canvas size: the low-resolution question comes first, the cart stays empty
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        assertEquals(0, Cart.nbSelected)
        // Yes adds it
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, Cart.nbSelected)
    }
}
