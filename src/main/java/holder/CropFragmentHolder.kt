package holder

import androidx.fragment.app.Fragment

/** The crop image view's callback: the crop screen told once the image is laid out. */
class CropFragmentHolder(val owner: Fragment)
