/*
 * Collects one of the view model's flows into a DesignerStateCollector: mode 0 collects typeface
 * state with collector mode 0, and any other mode collects color state with collector mode 1.
 */
package app.designer2

import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import kotlinx.coroutines.CoroutineScope

class DesignerFlowObserver(
    private val viewModel: DesignerViewModel,
    private val fragment: DesignerFragment,
    private val mode: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> viewModel.typefaceStateView.collect(DesignerStateCollector(fragment, 0))
            else -> viewModel.colorStateView.collect(DesignerStateCollector(fragment, 1))
        }
    }
}
