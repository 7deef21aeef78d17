/*
 * Applied to the designer binding, kind 0 opens the text input for editing, and kind 1 checks
 * whether a given text fits the selected text layer. Kind 0 shows the input and installs the
 * fragment's changeListener as a filter. It then loads the text with the cursor at the end,
 * attaches the text change and editor action listeners and asks for the soft keyboard. Kind 1 asks
 * the selected layer's TextLayerView to compute the fit. When the text fits, any length limit is
 * removed and setFontName is called with the text. Otherwise a new textLengthFilter capped at the
 * current length is appended.
 */
package app.designer2

import android.content.Context
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.cropimage.TextLayerView
import app.designer.layers.TextViewLayer
import app.layers.DesignController
import app.ui.binding.DesignerBinding
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import ui.fragment.EditorActionListener

class EditTextSetup(val fragment: DesignerFragment, val text: String, val kind: Int): Function1<DesignerBinding, Any?> {

    override fun invoke(binding: DesignerBinding): Any? {
        when (kind) {
            0 -> {
                with(fragment) {
                    binding.run {
                        inputLayout.visibility = View.VISIBLE
                    }

                    val editText = binding.editText
                    editText.visibility = View.VISIBLE
                    val filters = editText.filters

                    with(changeListener) {
                        // The array is replaced only when changeListener is missing, and then by
                        // one that holds changeListener alone, so a repeated call leaves the
                        // filters as they are.
                        if (!filters.contains(this)) {
                            editText.filters = arrayOf(this)
                        }
                    }

                    editText.setText("")
                    editText.setText(text)
                    // Puts the cursor after the last character of the text just loaded.
                    editText.setSelection(editText.text.length)

                    editText.addTextChangedListener(textChangeListener)
                    editText.requestFocus()

                    val imm: InputMethodManager =
                        requireContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                    // Editor actions from the keyboard are routed to a DesignerActionCallback
                    // built on this fragment.
                    editText.setOnEditorActionListener(
                        EditorActionListener(DesignerActionCallback(this, 16))
                    )
                }
                return Unit
            }
            else -> {
                val editText = binding.editText
                val helper = fragment.multipleDesignHelper
                val selectedDesign: DesignController? = helper.selectedDesign
                val selection = selectedDesign?.selectionStore?.value
                // null when no text layer is selected
                val fits: Boolean? = if (selection != null && selection is TextViewLayer) {
                    (selection.view as TextLayerView).computeFit(text).count > 0
                } else {
                    null
                }
                if (fits == true) {
                    val filters = editText.filters
                    // The limit is dropped only if textLengthFilter is installed, and the filters
                    // are then reset to just changeListener.
                    if (filters.contains(fragment.textLengthFilter)) {
                        editText.filters = arrayOf()
                        editText.filters = arrayOf(fragment.changeListener)
                    }

                    fragment.multipleDesignHelper.setFontName(text)
                } else {
                    // Lock the input at its current length
                    fragment.textLengthFilter = InputFilter.LengthFilter(editText.text.toString().length)
                    val filters = editText.filters
                    val lengthFilter = fragment.textLengthFilter
                    val length = filters.size
                    // Copies the filters into an array one slot longer and puts the new limit
                    // last; with changeListener alone, the result is [changeListener, length
                    // filter].
                    val newFilters = filters.copyOf(length + 1)
                    newFilters[length] = lengthFilter
                    editText.filters = newFilters
                }
                return Unit
            }
        }
    }
}
