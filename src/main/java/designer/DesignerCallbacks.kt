package designer

import android.text.TextWatcher
import android.view.View
import androidx.core.widget.doAfterTextChanged
import app.alignment.Alignment
import app.alignment.AlignmentDialogFragment
import app.crop.view.AdjustmentType
import app.designer2.DesignerCapabilitiesService
import app.editor.tool.EditTool
import app.editor.tool.ToolType
import app.fonts.FontContentUiState
import app.fonts.FontsBottomSheetFragment
import app.list.RaldaVoAdapter
import app.palette.TextColorBottomSheet
import app.palette.TextColorState
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import designitems.ImageDesignItem
import designitems.TextDesignItem
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

/**
 * The designer's callbacks, made with the designer screen they act on: a text tapped shows its
 * tools, a tool opens its sheet (colour, font, size, alignment) or edits the text, and what a sheet
 * chooses goes to the selected text of the page, an undo state saved first; a photo's tools replace
 * it or show the slider of an adjustment.
 */
class DesignerCallbacks(val fragment: DesignerFragment) {

    /** The features list: the tools of the selected item. */
    val featuresAdapter = RaldaVoAdapter(1).apply { setDelegates(listOf(DesignerFeatureDelegate(::onToolSelected))) }

    /** Follows the text field while it edits a text (one at a time). */
    var textWatcher: TextWatcher? = null

    fun onTextItemSelected(item: TextDesignItem) {
        fragment.updateBinding { designerFeaturesContainerHeaderTitle.text = fragment.getString(R.string.catalog_designer_text_edit) }
        featuresAdapter.submitItems(EditTool(null, 1).options)
    }

    fun onToolSelected(tool: ToolType) {
        fragment.hideSlider()
        val selected = fragment.multipleDesignHelper.selectedItem()
        if (selected is ImageDesignItem) {
            when (tool) {
                ToolType.REPLACE -> fragment.onImageItemSelected(selected)
                ToolType.BRIGHTNESS -> fragment.showSlider(AdjustmentType.BRIGHTNESS)
                ToolType.CONTRAST -> fragment.showSlider(AdjustmentType.CONTRAST)
                ToolType.SATURATION -> fragment.showSlider(AdjustmentType.SATURATION)
                else -> Unit
            }
        }
        val item = selected as? TextDesignItem ?: return
        val fragmentManager = fragment.childFragmentManager
        // One sheet at a time: the other tools' sheets close.
        if (tool != ToolType.SELECT_COLOR) fragment.dismissTextColorBottomSheet()
        if (tool != ToolType.SELECT_FONT) fragment.dismissFontsBottomSheet()
        if (tool != ToolType.SIZE) fragment.dismissTextSizeBottomSheet()
        if (tool != ToolType.ALIGN) fragment.dismissAlignmentBottomSheet()
        // Their closing callbacks (which reset the features) run before the tool opens.
        fragmentManager.executePendingTransactions()
        when (tool) {
            ToolType.EDIT -> fragment.updateBinding {
                designerTextInputLayout.visibility = View.VISIBLE
                val input = requireNotNull(designerTextInputLayout.editText)
                input.removeTextChangedListener(textWatcher)
                input.setText(item.text())
                textWatcher = input.doAfterTextChanged { item.setText(it.toString()) }
            }
            ToolType.SELECT_COLOR -> if (!fragment.isTextColorBottomSheetVisible()) {
                fragment.textColorViewModel.updateSelection(item.color(), item.id)
                TextColorBottomSheet(item.color(), fragment.get<DesignerCapabilitiesService>(), ::onTextColorSelected)
                    .show(fragmentManager, "TextColorSelectionBottomSheetDialogFragment")
            }
            ToolType.SELECT_FONT -> if (!fragment.isFontsBottomSheetVisible()) {
                fragment.fontsViewModel.selectFont(item.fontName)
                FontsBottomSheetFragment(::onFontSelected, { fragment.dismissFontsBottomSheet() }, { fragment.resetFeatures() })
                    .show(fragmentManager, "FontsBottomSheetDialogFragment")
            }
            ToolType.SIZE -> fragment.showTextSizeBottomSheet()
            ToolType.ALIGN -> if (!fragment.isAlignmentBottomSheetVisible()) {
                fragment.alignmentViewModel.setAlignment(item.alignment())
                AlignmentDialogFragment(::onAlignmentSelected).show(fragmentManager, "AlignmentBottomSheetDialogFragment")
            }
            ToolType.CLEAR -> item.setText("")
            else -> Unit
        }
    }

    fun onTextColorSelected(color: TextColorState) {
        val designer = fragment.multipleDesignHelper.currentDesigner() ?: return
        designer.saveUndoState()
        val controller = designer.controller
        controller.scope.launch(controller.dispatcher) { controller.updateTextColor(color.textColor) }
    }

    fun onAlignmentSelected(alignment: Alignment) {
        val designer = fragment.multipleDesignHelper.currentDesigner() ?: return
        designer.saveUndoState()
        val controller = designer.controller
        controller.scope.launch(controller.dispatcher) { controller.updateTextAlignment(alignment) }
    }

    fun onFontSelected(font: FontContentUiState) {
        fragment.applyFont(font.name, font.typeface)
    }
}
