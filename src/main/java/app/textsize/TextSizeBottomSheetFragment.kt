/*
 * Shows a bottom sheet whose Compose content lets the user adjust a text size, reading and writing
 * it through a TextSizeViewModel scoped to the parent fragment. onAttach fetches the view model
 * before onCreateView inflates the layout and onViewCreated installs the Compose UI, which relies
 * on both. Each size change goes to the view model and to the factory callback, and dismissAction
 * runs whenever the fragment is destroyed.
 */
package app.textsize

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.alignment.BottomSheetShowListener
import app.ui.binding.LinearComposeBinding
import app.ui.BaseBottomSheetFragment
import com.quarera.pelredor.R
import app.dialog.RoundedCornersBottomSheetDialog
import textsize.TextSizeViewModel

class TextSizeBottomSheetFragment(
    private val factory: (Float) -> Unit = {},
    private val confirmAction: () -> Unit = {},
    private val dismissAction: () -> Unit = {}
) : BaseBottomSheetFragment() {

    private lateinit var viewModel: TextSizeViewModel

    private var binding: LinearComposeBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is shared with the parent fragment
        viewModel = ViewModelProvider(requireParentFragment(), ViewModelProvider.NewInstanceFactory())[TextSizeViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, process restore), the sheet has lost its caller's
        // callbacks, so it closes; the caller opens a new one.
        if (savedInstanceState != null) dismiss()
    }

    // The binding is cleared and dismissAction runs on every destroy, so it also fires when
    // onCreate dismisses a restored sheet.
    override fun onDestroy() {
        binding = null
        dismissAction()
        super.onDestroy()
    }

    override fun getTheme(): Int = R.style.RoundedCornersBottomSheetDialog

    override fun createDialog(): Dialog {
        return RoundedCornersBottomSheetDialog(requireContext(), requireActivity()).apply {
            // Taps outside the sheet do not close it.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.text_size_bottom_sheet_dialog_fragment, container, false)
        // A missing composeView fails at once, and the error message carries the resource name.
        val composeView = ViewBindings.findChildViewById<ComposeView>(view, R.id.composeView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.composeView))
            )
        binding = LinearComposeBinding(view as LinearLayout, composeView, 4)
        // The show listener is attached here, before the dialog is shown.
        requireNotNull(dialog).setOnShowListener(BottomSheetShowListener(2))
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.composeView.setContent {
            // The slider works in percent: a stored size of 1.2 starts it at 120, and a chosen 150
            // is divided back to 1.5 before it reaches the view model and the factory callback.
            // remember keeps the value across recompositions but not across a new setContent.
            var currentTextSize by remember { mutableFloatStateOf(viewModel.getTextSize() * 100) }
            TextSizeComponent(
                currentTextSize = currentTextSize,
                updateTextSize = {
                    currentTextSize = it
                    viewModel.setTextSize(it / 100f)
                    factory(it / 100f)
                },
                titleProvider = { viewModel.getTitle() },
                cancelAction = viewModel.cancelAction,
                saveAction = viewModel.saveAction,
                resetAction = viewModel.resetAction,
                confirm = confirmAction,
            )
        }
    }
}
