/*
 * Handles clicks on every button of the crop dialog, with mode choosing the action. Mode 0
 * switches between fill and fit, 1 reveals the reset button, 2 applies the crop (possibly after a
 * quality warning), 3 rotates, 4 resets, 5 logs an informative hint, 6 shows the info dialog, and
 * any other value cancels. Modes 0, 3 and 4 replace fragment.viewModel.result, the crop state
 * shared with the rest of the dialog. Mode 1 installs mode 4 on the reset button, and mode 2's
 * dialog passes its buttons to CropWarningDialogListener. Most modes log an analytics event
 * carrying the order id.
 */
package zensatix

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBindings
import app.install.CropHint
import app.install.OrientationType
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.crop.CropDialogFragment
import crop.CropMode
import crop.IsPortrait
import java.util.Locale

internal class CropDialogClickListener(private val fragment: CropDialogFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Before the state changes, the intro animation overlay is faded out if it is
                // showing, and the animation is stored as already seen.
                fragment.requireBinding(CropOverlayBinder(fragment, 0))
                val cropState = fragment.viewModel.result
                val current = cropState.value
                // A null state stays null. Otherwise FILL becomes FIT and any other mode becomes
                // FILL, and the changed copy goes through fitCropToView before it is assigned.
                cropState.value = if (current != null) {
                    val nextMode = if (current.cropMode == CropMode.FILL) CropMode.FIT else CropMode.FILL
                    CartItemViewModel.fitCropToView(
                        current.copy(
                            cropMode = nextMode,
                        ),
                    )
                } else {
                    null
                }
                fragment.analyticsTracker().logEvent(
                    "ui_cropper_cropModeTapped",
                    mapOf("orderId" to fragment.orderService.orderId),
                )
            }

            1 -> {
                // The reset button becomes visible only after this tap, and its click runs mode 4.
                fragment.requireBinding().resetCropButton.apply {
                    visibility = View.VISIBLE
                    setOnClickListener(CropDialogClickListener(fragment, 4))
                }
                // photoSizeAndCrop gives the photo size and the crop as a pair, which are logged
                // with a CROP_WARNING hint.
                val (photoSize, crop) = fragment.photoSizeAndCrop()
                fragment.analyticsTracker().trackCropperHintTapped(
                    fragment.orderService.orderId,
                    photoSize,
                    crop,
                    CropHint.CROP_WARNING,
                )
            }

            // The dialog appears only when the view model flag is on and the stored
            // showCropQualityWarning is true; the default is true when nothing is stored. The ==
            // true check treats a null result as false. A stored false, written by the "do not
            // show again" button, applies the crop directly.
            2 -> if (fragment.viewModel.isQualityWarningEnabled && fragment.keyValueStorage().get(
                    "showCropQualityWarning",
                    true,
                    Boolean::class,
                ) == true
            ) {
                // The buttons map to CropWarningDialogListener modes: 0 continues, 1 continues and
                // stops future warnings, and 2 goes back. Only the first two apply the crop.
                val builder = MaterialAlertDialogBuilder(fragment.requireActivity())
                    .setTitle(fragment.getString(R.string.crop_quality_warning_dialog_title))
                    .setMessage(fragment.getString(R.string.crop_quality_warning_dialog_content))
                    .setPositiveButton(
                        fragment.getString(R.string.crop_quality_warning_dialog_continue_anyway),
                        CropWarningDialogListener(fragment, 0),
                    )
                    .setNeutralButton(
                        fragment.getString(R.string.crop_quality_warning_dialog_do_not_show_again),
                        CropWarningDialogListener(fragment, 1),
                    )
                    .setNegativeButton(
                        fragment.getString(R.string.crop_quality_warning_dialog_go_back),
                        CropWarningDialogListener(fragment, 2),
                    )
                builder.create().show()
            } else {
                fragment.applyCrop()
            }

            3 -> {
                // Fades out the intro overlay the same way as mode 0.
                fragment.requireBinding(CropOverlayBinder(fragment, 0))
                val viewModel = fragment.viewModel
                viewModel.result.apply {
                    // Rotates only when a state exists; a null state stays null.
                    value = value?.let { CartItemViewModel.rotate(it) }
                }
                // The orientation is read after rotation, so the event logs the new orientation.
                // Lowercasing with Locale.ROOT keeps the value the same whatever the device locale
                // is.
                val orientation = viewModel.result.value?.let { IsPortrait(it.isPortrait) }
                if (orientation != null) {
                    val isPortrait = orientation.value
                    fragment.analyticsTracker().logEvent(
                        "ui_cropper_orientationTapped",
                        mapOf(
                            "orderId" to fragment.orderService.orderId,
                            "orientation" to (if (isPortrait) OrientationType.PORTRAIT else OrientationType.LANDSCAPE)
                                .toString().lowercase(Locale.ROOT),
                        ),
                    )
                }
            }

            4 -> {
                val viewModel = fragment.viewModel
                viewModel.result.apply {
                    val initialOrientation = viewModel.initialIsPortrait
                    // When the initial orientation is known and differs from the current one, the
                    // state is fitted and then rotated back. For example, an initial true with a
                    // current false gives rotate(fitCropToView(state)). A null initial orientation
                    // or a matching one gives only fitCropToView.
                    value = if (initialOrientation != null && initialOrientation != value?.isPortrait) {
                        value?.let { CartItemViewModel.rotate(CartItemViewModel.fitCropToView(it)) }
                    } else {
                        value?.let { CartItemViewModel.fitCropToView(it) }
                    }
                }
                // Read after the reset state has been assigned.
                val (cropPhotoSize, cropReference) = fragment.photoSizeAndCrop()
                fragment.analyticsTracker().logEvent(
                    "ui_cropper_resetCropTapped",
                    mapOf(
                        "orderId" to fragment.orderService.orderId,
                        "photoSize" to cropPhotoSize,
                        "relativeCrop" to cropReference,
                    ),
                )
            }

            // Logs the same hint event as mode 1 but with INFORMATIVE. It does not reveal the
            // reset button, and it gets the size and crop through separate calls.
            5 -> {
                val tracker = fragment.analyticsTracker()
                val orderId = fragment.orderService.orderId
                val photoSize = fragment.photoSize()
                val crop = fragment.crop()
                tracker.trackCropperHintTapped(
                    orderId,
                    photoSize,
                    crop,
                    CropHint.INFORMATIVE,
                )
            }

            6 -> {
                val builder = AlertDialog.Builder(fragment.requireContext())
                // Inflated with no parent because the dialog supplies the container; the
                // annotation silences the lint warning about that.
                @SuppressLint("InflateParams") val dialogView =
                    fragment.layoutInflater.inflate(R.layout.cropper_info_dialog, null)
                builder.setView(dialogView)
                val dialog = builder.create()
                // Views are looked up one by one; the first missing one is reported
                var missingId = R.id.closeContainerLayout
                val closeContainerLayout =
                    ViewBindings.findChildViewById<RelativeLayout>(dialogView, R.id.closeContainerLayout)
                if (closeContainerLayout != null) {
                    missingId = R.id.cropperInfoDescriptionTextView
                    // This view and the first title are only checked for presence and are not
                    // changed.
                    if (ViewBindings.findChildViewById<MaterialTextView>(dialogView, R.id.cropperInfoDescriptionTextView) != null) {
                        missingId = R.id.cropperInfoDescriptionTextView2
                        val cropperInfoDescription2TextView =
                            ViewBindings.findChildViewById<MaterialTextView>(dialogView, R.id.cropperInfoDescriptionTextView2)
                        if (cropperInfoDescription2TextView != null) {
                            missingId = R.id.cropperInfoTitleTextView
                            if (ViewBindings.findChildViewById<MaterialTextView>(dialogView, R.id.cropperInfoTitleTextView) != null) {
                                missingId = R.id.cropperInfoTitleTextView2
                                val cropperInfoTitle2TextView =
                                    ViewBindings.findChildViewById<MaterialTextView>(dialogView, R.id.cropperInfoTitleTextView2)
                                if (cropperInfoTitle2TextView != null) {
                                    // A transparent drawable removes the window's default dialog
                                    // background.
                                    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                    // The second title and description appear only when
                                    // the print has a bleed (trimmed by the partner). A null state counts as 0, so both
                                    // are hidden.
                                    if ((fragment.viewModel.result.value?.bleedSize ?: 0.0f) > 0.0f) {
                                        // The partner name is formatted into the second
                                        // description.
                                        val partnerName = fragment.partnerName
                                        cropperInfoDescription2TextView.text = fragment.getString(
                                            R.string.cropper_info_description2,
                                            partnerName,
                                        )
                                    } else {
                                        cropperInfoTitle2TextView.setVisibility(View.GONE)
                                        cropperInfoDescription2TextView.setVisibility(View.GONE)
                                    }
                                    // Closing is handled by CropInfoCloseListener, which gets both
                                    // the dialog and the fragment.
                                    closeContainerLayout.setOnClickListener(
                                        CropInfoCloseListener(
                                            dialog,
                                            fragment,
                                        ),
                                    )
                                    dialog.show()
                                    fragment.analyticsTracker()
                                        .logEvent("ui_cropper_popupInfoDisplayed", emptyMap())
                                    // Returns only after all five views were found, which skips
                                    // the exception below.
                                    return
                                }
                            }
                        }
                    }
                }
                // Reached when any lookup returned null, and reports that view's resource name.
                throw NullPointerException(
                    "Missing required view with ID: ".plus(dialogView.getResources().getResourceName(missingId)),
                )
            }

            else -> {
                // Photo size and crop are read and logged before dismiss, while the fragment is
                // still shown.
                val cancelPhotoSize = fragment.photoSize()
                val crop = fragment.crop()
                fragment.analyticsTracker().logEvent(
                    "ui_cropper_cancelTapped",
                    mapOf(
                        "orderId" to fragment.orderService.orderId,
                        "photoSize" to cancelPhotoSize,
                        "relativeCrop" to crop,
                    ),
                )
                fragment.dismiss()
            }
        }
    }
}
