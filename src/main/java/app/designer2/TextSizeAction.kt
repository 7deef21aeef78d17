/*
 * Runs one of two text-size actions on the multiple design controller, chosen by kind: kind 0
 * applies the default text size, and kind 1 reports a changed size to analytics.
 */
package app.designer2

import app.editor.tool.MultipleDesignController
import app.install.AnalyticsTracker
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import reporting.ErrorLog

class TextSizeAction(val multipleDesignHelper: MultipleDesignController, val fragment: DesignerFragment, val kind: Int): Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Nothing happens when textDefaultSize is null; otherwise it is converted with
                // toInt, and the same Int goes to setLayerIndex and to the text size view model.
                multipleDesignHelper.textDefaultSize?.let { size ->
                    val sizeInt = size.toInt()
                    multipleDesignHelper.setLayerIndex(sizeInt)

                    with(fragment) {
                        textSizeViewModel.setTextSize(sizeInt)
                    }
                }
                return Unit
            }
            else -> {
                try {
                    // requireNotNull throws when textLayerState is null, and the catch below logs
                    // that; tracking runs only when the first value of the state is a non-null Int
                    // that differs from textDefaultSize.
                    val newSize = requireNotNull(multipleDesignHelper.textLayerState).first as Int?
                    if (multipleDesignHelper.textDefaultSize != newSize && newSize != null) {
                        (fragment.attr as AnalyticsTracker).trackTextSizeUpdated(
                            fragment.productType.id,
                            newSize.toFloat(),
                            fragment.designId,
                            fragment.productId
                        )
                    }
                } catch (e: Throwable) {
                    // just avoid app crash
                    ErrorLog.log("safeExecute: ", e.message, true)
                }
                return Unit
            }
        }
    }
}
