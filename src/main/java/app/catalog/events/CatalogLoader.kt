package app.catalog.events

import androidx.lifecycle.viewModelScope
import app.catalog.domain.CatalogV2DomainModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The load [StateViewModel.resetState] launches after the swap back to [AdjustmentRange]: the
 * catalog named by itemKey; [CatalogSuccess] once it is read, and the loading state stays when it
 * can't be read.
 */
internal fun StateViewModel.launchCatalogLoad(): Job = viewModelScope.launch {
    val catalog = repository.getCatalog(itemKey).unwrap() as CatalogV2DomainModel?
    if (catalog != null) {
        state.value = CatalogSuccess(catalog)
    }
}
