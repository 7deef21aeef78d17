package app.crop.view

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.GlideException
import app.image.target.ImageTarget
import app.log.Logger2
import app.image.request.ImageRequestListener
import app.error.ErrorLog

class ImageLoadListener :
    ImageRequestListener {
    override fun onLoadFailed(e: GlideException?, target: ImageTarget) {
        // Only a non-null exception is reported with its message. A null cause is just logged as a
        // warning.
        if (e != null) {
            ErrorLog.report("TransformImageView; setImageUri failed: ", e.message, false)
        } else {
            Logger2.warn("TransformImageView; setImageUri failed: ", false)
        }
    }

    /**
     * Nothing is done here, and a null bitmap is ignored.
     */
    override fun onResourceReady(
        dataSource: Int,
        bitmap: Bitmap?,
        model: Any
    ) {
        // Nothing to do once the image is ready
    }
}
