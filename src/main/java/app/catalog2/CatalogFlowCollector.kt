/*
 * Feeds each home UI state from the fragment's view model into onHomeUiState, with
 * collectWhileStarted running that collection only while the lifecycle is at least STARTED.
 */
package app.catalog2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quarera.pelredor.ui.catalog.CatalogFragment

class CatalogFlowCollector {

    suspend fun CatalogFragment.collectHomeUiState() {
        homeViewModel.uiStateReader.collect { uiState ->
            onHomeUiState(uiState)
        }
    }

    suspend fun CatalogFragment.collectWhileStarted() {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectHomeUiState()
        }
    }
}
