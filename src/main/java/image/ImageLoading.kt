package image

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the image at [uri] into [view] (Glide, tied to the view's lifecycle). */
fun loadImage(view: ImageView, uri: String) {
    Glide.with(view).load(uri).into(view)
}
