/*
 * Fills in crop dialog views from an ItemInfo crop state in one of two modes, and the mode is
 * chosen only by the argument order of the public constructor used. Mode 0 sets up the button that
 * switches between fill and fit cropping. Mode 1 runs two binders on the fragment, binds the crop
 * view to the state with a set of callbacks, and then sets up the orientation toggle. The class is
 * a function of CropDialogBinding, so it can be handed over wherever such a binding callback is
 * expected.
 */
package zensatix

import android.view.View
import app.callbacks.FragmentCallback
import app.checkout.CropFragmentAction
import app.checkout.ui.CropSummaryAction
import app.listeners.LambdaDispatcher
import app.ui.binding.CropDialogBinding
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.crop.CropDialogFragment
import cropmode.CropMode
import crop.ItemInfo
import orientation.OrientationToggleBinder
import util.setIconResource

class CropDialogBinder private constructor(
    private val mode: Int,
    private val fragment: CropDialogFragment,
    private val cropState: ItemInfo,
) : (CropDialogBinding) -> Unit {

    /**
     * Passing the fragment first selects mode 1, which binds the crop view. Both constructors take
     * the same two types, so swapping the arguments silently switches the behaviour.
     */
    constructor(fragment: CropDialogFragment, cropState: ItemInfo) : this(1, fragment, cropState)

    /**
     * Passing cropState first selects mode 0, which binds the crop mode button.
     */
    constructor(cropState: ItemInfo, fragment: CropDialogFragment) : this(0, fragment, cropState)

    override fun invoke(data: CropDialogBinding) {
        when (mode) {
            0 -> {
                data.cropModeButton.visibility = View.VISIBLE
                // The icon and label show the mode a tap switches to rather than the current one.
                // A FIT state shows the fill icon and label, and any other mode shows fit.
                setIconResource(
                    data.cropModeIcon,
                    if (cropState.cropMode == CropMode.FIT) {
                        R.drawable.ic_fill_24dp
                    } else {
                        R.drawable.ic_fit_24dp
                    },
                )
                data.cropModeLabel.text = if (cropState.cropMode == CropMode.FIT) {
                    fragment.resources.getString(R.string.crop_fill)
                } else {
                    fragment.resources.getString(R.string.crop_fit)
                }
                // A tap runs CropDialogClickListener mode 0, which switches the view model's state
                // between FILL and FIT.
                data.cropModeButton.setOnClickListener(
                    CropDialogClickListener(fragment, 0),
                )
            }

            else -> {
                fragment.requireBinding(LambdaDispatcher(9))
                fragment.requireBinding(LambdaDispatcher(8))
                // The crop view is taken from currentBinding after the two binders above have run
                // on the fragment.
                val cropView = fragment.currentBinding().cropView
                cropView.bind(
                    cropState,
                    null,
                    false,
                    true,
                    false,
                    false,
                    DefaultCropListener,
                    CropSummaryAction(21),
                    CropFragmentAction(fragment, 20),
                    FragmentCallback(fragment, 5),
                    null,
                )
                // Orientation can be toggled only when both orientations exist and it is not locked
                val orientations = cropState.availableOrientations
                // The list must have exactly two entries. For example, two orientations that are
                // unlocked give true, while null, one entry, three entries or a locked state give
                // false.
                val canToggleOrientation =
                    orientations != null && orientations.size == 2 && !cropState.isOrientationLocked
                fragment.requireBinding(
                    OrientationToggleBinder(cropState.isPortrait, canToggleOrientation, fragment),
                )
            }
        }
    }
}
