/*
 * Shows the text color palette as a horizontally paged set of swatch rows inside a bottom sheet.
 * On attach, it fetches a ColorSelectionViewModel from the parent fragment's ViewModel store. As a
 * result, the loaded palette lives as long as the parent, not just this sheet. The view hosts a
 * ComposeView that draws nothing until uiState is Success. Tapping a swatch updates the selection
 * without a key, then passes the color state to the factory callback. The dialog uses rounded
 * corners and does not close when touched outside.
 */
package app.palette

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.ViewModelProvider

import app.designer2.DesignerCapabilitiesService

import app.ui.BaseBottomSheetFragment

import com.quarera.pelredor.R
import com.quarera.pelredor.databinding.TextColorSelectionBottomSheetDialogFragmentBinding

import app.dialog.RoundedCornersBottomSheetDialog
import org.koin.core.context.GlobalContext

class TextColorBottomSheet(
    private val index: Int = Color.BLACK,
    private val designerCapabilitiesService: DesignerCapabilitiesService = GlobalContext.get().get(),
    private val factory: (TextColorState) -> Unit = {},
) : BaseBottomSheetFragment() {

    // Set in onCreateView and cleared in onDestroy; it is null outside that span.
    private var binding: TextColorSelectionBottomSheetDialogFragmentBinding? = null
    private lateinit var viewModel: ColorSelectionViewModel
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the sheet is not attached as a child of another fragment.
        val fragment = requireParentFragment()
        val viewModelFactory = ColorSelectionViewModelFactory(index, designerCapabilitiesService)
        // The parent's store returns the same ViewModel instance to every sheet opened under that
        // parent. A later sheet's index and service are therefore ignored once the instance
        // exists.
        val viewModelProvider = ViewModelProvider(fragment.viewModelStore, viewModelFactory, fragment.defaultViewModelCreationExtras)
        viewModel = viewModelProvider[ColorSelectionViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, process restore), the sheet has lost its caller's
        // callbacks, so it closes; the caller opens a new one.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TextColorSelectionBottomSheetDialogFragmentBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    @OptIn(ExperimentalFoundationApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Relies on onCreateView having set binding just before this call.
        binding!!.composeView.apply {
            setContent {
                val uiState by viewModel.uiState.collectAsState()
                val state = uiState
                if (state is DesignTextColorUiState.Success) {
                    // The page count is read through a lambda, so it follows the current number of
                    // palettes.
                    val pagerState = rememberPagerState(pageCount = { state.palettes.size })
                    val coroutineScope = rememberCoroutineScope()
                    val selectedBorderColor = colorResource(R.color.primary)
                    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                        // Rebuilt on each recomposition, so every page reads the latest state and
                        // selection.
                        val pagerContent = ColorPagerContent(
                            state,
                            maxWidth,
                            selectedBorderColor,
                            selectedBorderColor.copy(alpha = 0.05f),
                            { color ->
                                viewModel.updateSelection(color.textColor, null)
                                // The selection is updated before the callback, and a null key
                                // means no remembered color is stored or moved to the front.
                                factory(color)
                            },
                            coroutineScope,
                            pagerState,
                        )
                        HorizontalPager(state = pagerState) { page ->
                            pagerContent(page)
                        }
                    }
                }
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.RoundedCornersBottomSheetDialog
    }

    // Touches outside the sheet do not cancel it.
    override fun createDialog(): Dialog {
        return RoundedCornersBottomSheetDialog(requireContext(), requireActivity()).apply {
            setCanceledOnTouchOutside(false)
        }
    }
}
