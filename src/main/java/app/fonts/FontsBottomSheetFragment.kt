/*
 * Shows the font chooser as a bottom sheet dialog whose Compose content renders the FontsViewModel
 * state shared with the parent fragment. A font tap marks the font as selected in the view model
 * and then passes it to the host callback. Palette changes go only to the host, and destroying the
 * view runs the dismiss callback.
 */
package app.fonts

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModelProvider
import app.alignment.BottomSheetShowListener
import app.ui.BaseBottomSheetFragment
import app.dialog.RoundedCornersBottomSheetDialog
import app.ui.binding.LinearComposeBinding
import com.quarera.pelredor.R

class FontsBottomSheetFragment(
    private val onFontSelected: (FontContentUiState) -> Unit = {},
    private val onPaletteChanged: () -> Unit = {},
    private val onDismissCallback: () -> Unit = {},
) : BaseBottomSheetFragment() {

    private val maxHeight = 340
    // Set in onCreateView and cleared in onDestroyView, so the forced unwraps in onCreateView and
    // onViewCreated rely on the view being alive.
    private var binding: LinearComposeBinding? = null
    private lateinit var viewModel: FontsViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoping the view model to the parent fragment shares font state with that parent.
        // requireParentFragment throws if the sheet is not shown as a child fragment.
        viewModel = ViewModelProvider(requireParentFragment(), ViewModelProvider.NewInstanceFactory())[FontsViewModel::class]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, process restore), the sheet has lost its caller's
        // callbacks, so it closes; the caller opens a new one.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fonts_bottom_sheet_dialog_fragment, container, false)
        binding = LinearComposeBinding(view as LinearLayout, view.findViewById(R.id.composeView), 3)
        // Throws if the fragment has no dialog, for example when it is not shown as a dialog.
        val dialog = requireNotNull(dialog)
        dialog.setOnShowListener(BottomSheetShowListener(1))
        return binding!!.root
    }

    override fun onDestroyView() {
        // Runs on every view destruction, before the binding is released.
        onDismissCallback()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Font taps update the shared view model and go to the host. Palette changes go straight to
        // the host command.
        binding!!.composeView.setContent {
            // collectAsState recomposes the content on each state emission.
            val uiState by viewModel.uiState.collectAsState()
            FontsContent.from(
                uiState = uiState,
                onFontSelected = {
                    viewModel.selectFont(it.name)
                    onFontSelected(it)
                },
                onPaletteChanged = { onPaletteChanged() }
            )
        }
    }

    override fun getTheme(): Int {
        return R.style.RoundedCornersBottomSheetDialog
    }

    override fun createDialog(): Dialog {
        return RoundedCornersBottomSheetDialog(requireContext(), requireActivity()).apply {
            // Touches outside the sheet do not close it.
            setCanceledOnTouchOutside(false)
        }
    }
}
