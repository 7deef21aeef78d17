package drawables

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/** Loads a drawable resource into an ImageView. */
object DrawableLoader {

    fun load(imageView: ImageView, @DrawableRes image: Int) {
        Glide.with(imageView).load(image).into(imageView)
    }
}
