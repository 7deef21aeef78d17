/*
 * Creates a ColorSelectionViewModel for a ViewModelProvider, with Main as the ui dispatcher and IO
 * for loading. Whatever class is requested, it returns that ViewModel cast to T.
 */
package app.palette

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.designer2.DesignerCapabilitiesService

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class ColorSelectionViewModelFactory(private val index: Int, private val designerCapabilitiesService: DesignerCapabilitiesService) : ViewModelProvider.Factory {
    private val uiDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ColorSelectionViewModel(index, designerCapabilitiesService, uiDispatcher, ioDispatcher) as T
    }
}
