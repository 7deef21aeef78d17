/*
 * Applies LiveData updates to the gallery fragment's views, with mode choosing how the untyped
 * value is cast. The value is either a drawable resource id for the toolbar banner or a Boolean
 * and ConvertToSquareInfo pair for the square-conversion message.
 */
package ui.gallery.lambda

import androidx.lifecycle.Observer
import app.cart.ConvertToSquareInfo
import com.quarera.pelredor.ui.gallery.TabGalleryFragment

/**
 * Observers for @see com.quarera.pelredor.ui.gallery.TabGalleryFragment
 */
class GalleryLiveDataObserver(
    @JvmField val fragment: TabGalleryFragment,
    @JvmField val mode: Int
) : Observer<Any> {


    override fun onChanged(value: Any) {
        when (mode) {
            MODE_SUMMARY_BANNER_OBSERVER -> {
                val imageResId = value as Int
                fragment.binding.materialToolbar.bannerImageView.setImageResource(imageResId)
            }
            else -> {
                // Any mode other than MODE_SUMMARY_BANNER_OBSERVER lands here, and a value of the
                // wrong shape throws ClassCastException.
                val pair = value as Pair<*, *>
                fragment.mineVoHandler.showConvertImageToSquareCtaMessage(
                    pair.first as Boolean,
                    pair.second as ConvertToSquareInfo?
                )
            }
        }
    }

    companion object {
        const val MODE_SUMMARY_BANNER_OBSERVER = 0
        const val MODE_OBSERVE_SQUARE_CONVERSION_HINT_VISIBILITY = 1
    }
}
