package com.quarera.android.creations.posters

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bumptech.glide.Glide
import com.quarera.android.cart.touchimageview.TouchImageView
import com.quarera.android.tools.Cart
import com.quarera.common.datamodel.Photo
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class PosterCropActivityTest {

    /** Glide's executors outlive the test: a load still running would call back into the next test. */
    @After
    fun tearDown() {
        Glide.tearDown()
        Cart.clear()
        stopKoin()
    }

    @Test
    fun aBigEnoughPhotoGoesToTheCartAsFramedWithoutTheResolutionQuestion() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val file = File(app.cacheDir, "big.jpg")
        ImageIO.write(BufferedImage(2400, 1800, BufferedImage.TYPE_INT_RGB), "jpg", file)
        val photo = Photo().apply { addVersion(2400, 1800, "local://" + file.path) }
        val intent = Intent(app, PosterCropActivity::class.java).putExtra("PHOTO_EXTRA", photo)
        val activity = Robolectric.buildActivity(PosterCropActivity::class.java, intent).setup().get()
        var rounds = 0
        while (activity.findViewById<View>(R.id.loader).visibility != View.GONE && rounds++ < 300) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()

        // the crop frame lies on the photo's view
        val touchImageView = activity.findViewById<TouchImageView>(R.id.touchImageView)
        assertTrue(touchImageView.selection.bottom <= touchImageView.height)
        activity.findViewById<View>(R.id.addToCartButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(ShadowDialog.getLatestDialog())
        // the crop saved is the frame shown: on the whole photo, it has the poster's proportions
        val item = Cart.printOrderMulti.printItems.single()
        val crop = item.cropInfo
        val width = 2400 * (crop[2] - crop[0])
        val height = 1800 * (crop[3] - crop[1])
        assertEquals(item.printProduct.max / item.printProduct.min, maxOf(width, height) / minOf(width, height), 0.02f)
    }
}
