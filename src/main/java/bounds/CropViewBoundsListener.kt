package bounds

import app.crop.view.CropBoundsChangeListener
import com.quarera.crop_imageview.cropview.CropView

/** The crop view whose overlay shows the frames of its image view's layout. */
class CropViewBoundsListener(val owner: CropView) : CropBoundsChangeListener
