package designitems

import android.net.Uri
import app.catalog.domain.PageLayerPositionDomainModel
import designviews.DesignImageState
import designviews.DesignImageView
import designviews.PhotoAdjustments
import images.ImageSelection

/** A design's photo slot: the user's photo (none until one is placed) with its adjustments. */
class ImageDesignItem(id: String, view: DesignImageView, position: PageLayerPositionDomainModel) :
    DesignItem(id, view, position) {

    private val imageView get() = view as DesignImageView

    override fun image(): ImageSelection? = imageView.state.image

    fun setImage(uri: Uri?) {
        imageView.setImage(uri)
        changes.value = Unit
    }

    fun adjust(change: (PhotoAdjustments) -> PhotoAdjustments) {
        imageView.state = imageView.state.copy(adjustments = change(imageView.state.adjustments))
        changes.value = Unit
    }

    override fun snapshot(): Any = imageView.state

    override fun restore(snapshot: Any) {
        imageView.state = snapshot as DesignImageState
        changes.value = Unit
    }
}
