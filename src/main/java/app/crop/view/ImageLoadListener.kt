/*
 * Logs Glide bitmap load failures, adding the exception message when there is one.
 */
package app.crop.view

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import logging.Logger

class ImageLoadListener :
    RequestListener<Bitmap> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        if (e != null) {
            Logger.log("TransformImageView; setImageUri failed: ", e.message, false)
        } else {
            Logger.log("TransformImageView; setImageUri failed: ", false)
        }
        // Returning false lets Glide go on with its normal failure handling on the target.
        return false
    }

    /**
     * Returning false lets Glide hand the bitmap to the target as usual.
     */
    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Nothing to do once the image is ready
        return false
    }
}
