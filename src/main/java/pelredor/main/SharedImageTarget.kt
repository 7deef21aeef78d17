/*
 * Receives a bitmap that Glide loaded for an image shared into the app and adds it to the cart as
 * an item of the default product. The item uses the bitmap's width and height and the current
 * time. When loading fails, it logs an exception and shows a short toast instead. Clearing needs
 * no work, since no reference to the bitmap is kept here.
 */
package pelredor.main

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.Toast
import com.quarera.pelredor.R
import app.cart.CartViewModel
import com.quarera.pelredor.ui.main.MainActivity
import com.quarera.pelredor.ui.main.cartViewModel
import crop.CropMode
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import logging.Logger2

@Suppress("UNUSED_PARAMETER")
class SharedImageTarget(private val activity: MainActivity, private val imageUri: Uri) :
    CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap = resource
        (activity.cartViewModel() as CartViewModel).apply {
            // Only the bitmap's dimensions are passed; the item refers to the image by its uri
            // string, tagged "sharing", with CropMode.FILL.
            addItem(
                productsRepository.defaultProductId(),
                1,
                imageUri.toString(),
                bitmap.width,
                bitmap.height,
                System.currentTimeMillis(),
                "sharing",
                CropMode.FILL,
                null,
                false
            )
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        Logger2.exception("Intent Sharing Image(Glide): Unable to get image by Uri $imageUri", true)
        val message = activity.getString(R.string.added_to_cart_failed)
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Nothing to do
    }
}
