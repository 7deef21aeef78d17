package shared

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

/** What the main screen's photo gallery fragments share: the showcase carousel's next index. */
class GallerySharedViewModel : ViewModel() {
    val nextCarouselIndex = MutableSharedFlow<Int>()
}
