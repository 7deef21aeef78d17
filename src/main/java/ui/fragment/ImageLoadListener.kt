/*
 * Glide request listener for bitmap loads that runs a callback once a bitmap is delivered.
 */
package ui.fragment

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(
    private val onReady: () -> Unit
) : RequestListener<Bitmap> {

    /**
     * Failures never call onReady; returning false leaves failure handling to Glide.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        // no-op
        return false
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Glide delivered a bitmap - signal readiness
        onReady()
        // Returning false lets Glide still deliver the bitmap to the target.
        return false
    }
}
