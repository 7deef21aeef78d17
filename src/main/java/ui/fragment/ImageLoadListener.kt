package ui.fragment

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.GlideException
import request.ImageRequestListener
import target.ImageTarget

class ImageLoadListener(
    private val onReady: () -> Unit
) : ImageRequestListener<Bitmap> {

    /**
     * Failures are ignored, so onReady fires only after a successful load and never for a failed
     * one.
     */
    override fun onLoadFailed(
        e: GlideException?,
        target: ImageTarget
    ) {
        // no-op
    }

    override fun onResourceReady(
        dataSource: Int,
        resource: Bitmap,
        model: Any
    ) {
        // Glide delivered a bitmap - signal readiness
        onReady()
    }
}
