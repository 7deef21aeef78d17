package image

import android.view.View
import android.widget.ImageView

/** The gallery screen's photo view and the layout it sits in. */
class ImageHandler(val binding: ImageView, val containerLayout: View)
