package imageloading

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the image at a URL into an ImageView. */
object ImageUrlLoader {

    fun load(imageView: ImageView, imageUrl: String) {
        Glide.with(imageView).load(imageUrl).into(imageView)
    }
}
