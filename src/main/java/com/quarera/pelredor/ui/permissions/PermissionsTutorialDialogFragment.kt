/*
 * Shows the permissions tutorial as a full-screen dialog with a slide-in window animation and a
 * close button that dismisses it. onCreateView checks six child views in a fixed order and names
 * the first absent one in the thrown exception. Only the gif image, close button and close
 * container are kept in the binding, together with the root. setUpListeners also reports a
 * "permissionsTutorial" status through AttributionReporter.
 */
package com.quarera.pelredor.ui.permissions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.install.AttributionReporter
import app.scoped.BaseFullScreenDialogFragment
import androidx.viewbinding.ViewBindings
import app.ui.binding.PermissionsTutorialBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.quarera.pelredor.R
import ui.fragment.FragmentViewBindingHolder

class PermissionsTutorialDialogFragment : BaseFullScreenDialogFragment() {

    private val bindingHolder = FragmentViewBindingHolder<PermissionsTutorialBinding>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if called before the dialog is created, which is why it runs
        // in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_permissions_tutorial, null, false)
        // missingId is set just before each lookup. For example, if the gif image exists but the
        // close button does not, the message names permissionsTutorialCloseButton.
        var missingId = R.id.dialogTitleTextView
        if (ViewBindings.findChildViewById<MaterialTextView>(view, R.id.dialogTitleTextView) != null) {
            missingId = R.id.gifImageViewPermissionsTutorial
            val gifImageView = ViewBindings.findChildViewById<ImageView>(view, R.id.gifImageViewPermissionsTutorial)
            if (gifImageView != null) {
                missingId = R.id.permissionsTutorialCloseButton
                val closeButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.permissionsTutorialCloseButton)
                if (closeButton != null) {
                    missingId = R.id.permissionsTutorialCloseContainerLayout
                    val closeContainerLayout =
                        ViewBindings.findChildViewById<RelativeLayout>(view, R.id.permissionsTutorialCloseContainerLayout)
                    if (closeContainerLayout != null) {
                        val root = view as ConstraintLayout
                        missingId = R.id.permissionsTutorialDescriptionTextview
                        // Both text views are checked for presence only; neither goes into the
                        // binding.
                        if (ViewBindings.findChildViewById<MaterialTextView>(view, R.id.permissionsTutorialDescriptionTextview) != null) {
                            missingId = R.id.permissionsTutorialTitleTextview
                            if (ViewBindings.findChildViewById<MaterialTextView>(view, R.id.permissionsTutorialTitleTextview) != null) {
                                val binding = PermissionsTutorialBinding(root, gifImageView, closeButton, closeContainerLayout)
                                return bindingHolder.bind(binding, this, null)
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Does nothing when there is no dialog or window. fillDialogWindow receives the fragment,
     * while the slide animation is set directly on the window.
     */
    override fun setUpViews() {
        dialog?.window?.apply {
            BaseFullScreenDialogFragment.fillDialogWindow(this@PermissionsTutorialDialogFragment)
            setWindowAnimations(R.style.FullScreenDialog_Slide)
        }
    }

    override fun setUpListeners() {
        // The close listener is set inside withBinding on the holder. dismiss closes this dialog
        // fragment.
        bindingHolder.withBinding { binding ->
            binding.permissionsTutorialCloseButton.setOnClickListener { dismiss() }
        }
        // Reported on every setUpListeners call, separately from the binding block.
        AttributionReporter.reportStatus(tracker, "permissionsTutorial")
    }

    override fun refreshData() {}

}
