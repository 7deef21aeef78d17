/*
 * A bottom sheet that shows the alignment picker, built in Compose, and shares AlignmentViewModel
 * with the fragment that opened it. onAttach takes the view model from the parent's store, and
 * onCreate closes any sheet the system rebuilt. onCreateView inflates the layout, wraps it in a
 * binding and sets the show listener, then onViewCreated sets the Compose content. The binding
 * exists only between onCreateView and onDestroyView.
 */
package app.alignment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.dialog.RoundedCornersBottomSheetDialog
import app.ui.binding.LinearComposeBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quarera.pelredor.R

/**
 * dismissAction goes unchanged to AlignmentComposable and does nothing by default.
 */
class AlignmentDialogFragment(private val dismissAction: (Alignment) -> Unit = {}) : BottomSheetDialogFragment() {

    override fun getTheme() = com.quarera.pelredor.R.style.RoundedCornersBottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = RoundedCornersBottomSheetDialog(requireContext(), requireActivity()).apply {
        // Taps outside the sheet do not close it.
        setCanceledOnTouchOutside(false)
    }

    private var _binding: LinearComposeBinding? = null
    // Reading this outside the view's lifetime throws, because _binding is null then.
    private val binding get() = _binding!!
    private lateinit var viewModel : AlignmentViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The view model is shared with the parent fragment
        val designerFragment = requireParentFragment()
        // requireParentFragment throws if the sheet is not added as a child fragment, and
        // NewInstanceFactory works because AlignmentViewModel has a no-argument constructor.
        val provider = ViewModelProvider(
            designerFragment.viewModelStore,
            ViewModelProvider.NewInstanceFactory(),
            designerFragment.defaultViewModelCreationExtras,
        )
        viewModel = provider[AlignmentViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, process restore), the sheet has lost its caller's
        // callbacks, so it closes; the caller opens a new one.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_bottom_sheet_dialog_alignment, container, false)
        val composeView: ComposeView? = ViewBindings.findChildViewById<ComposeView>(root, R.id.composeView)
        // Fails at once, naming the missing id, if the layout has no composeView.
        if (composeView == null) {
            val resourceName = root.resources.getResourceName(R.id.composeView)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The cast assumes the layout's root is a LinearLayout and throws otherwise.
        _binding = LinearComposeBinding(root as LinearLayout, composeView, 1)
        // Throws if the fragment has no dialog, and variant 0 turns off fit-to-contents once the
        // sheet is shown.
        requireNotNull(dialog).setOnShowListener(BottomSheetShowListener(0))
        return binding.root
    }

    override fun onDestroyView() {
        // The fragment can outlive its view, so the binding is dropped here.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.composeView.setContent { AlignmentComposable(viewModel, dismissAction) }
    }
}
