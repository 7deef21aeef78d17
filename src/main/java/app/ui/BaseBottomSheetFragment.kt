package app.ui

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets: a subclass names its dialog style in [dialogStyle] (or
 * overrides getTheme) and may build its own dialog in [createDialog].
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    open fun dialogStyle(): Int = super.getTheme()

    override fun getTheme(): Int = dialogStyle()

    open fun createDialog(): Dialog = BottomSheetDialog(requireContext(), theme)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = createDialog()
}
