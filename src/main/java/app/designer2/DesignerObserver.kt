/*
 * Reacts to observed values for the designer screen by action code. Code 0 takes a font catalog
 * and a loading flag and pushes them into the binding. If the helper exists, it then marks the
 * selected element's font as available only when some category holds a font with the same asset
 * id, updating both the fonts and the text size view models. Any other code treats the value as a
 * list of picked uris, adds them as photos when the list is non-empty, and always updates the view
 * state.
 */
package app.designer2

import androidx.lifecycle.Observer
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import fontactions.FontCatalogAction
import fonts.FontCatalog
import launchers.launchInFragmentView
import stateactions.ViewStateAction
import textsize.TextSizeUiState

// Observers of the designer screen, selected by [action]
class DesignerObserver(
    val fragment: DesignerFragment,
    val action: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (action) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val (catalog, isLoading) = value as Pair<FontCatalog?, Boolean?>
                fragment.updateBinding(FontCatalogAction(catalog, isLoading, fragment, 5))
                if (fragment.hasMultipleDesignHelper) {
                    // Whether the font of the selected element is part of the catalog
                    val assetId = fragment.multipleDesignHelper.selectedElement()?.asset()?.id
                    // A missing asset id or catalog gives null, which counts as unavailable. For
                    // example, an id found in any one category gives true.
                    val isInCatalog = if (assetId != null && catalog != null) {
                        catalog.categories.firstOrNull { category ->
                            category.fonts.firstOrNull { it.asset.id == assetId } != null
                        } != null
                    } else {
                        null
                    }
                    val isAvailable = isInCatalog == true
                    fragment.fontsViewModel.setFontAvailable(isAvailable)
                    val state = fragment.textSizeViewModel.state
                    // The size is kept and only the availability is replaced.
                    state.value = TextSizeUiState(state.value.size, isAvailable)
                }
            }
            else -> {
                val uris = value as List<*>
                if (uris.isNotEmpty()) {
                    launchInFragmentView(fragment, AddPhotosTask(uris, fragment, null))
                }
                fragment.updateViewState(ViewStateAction(15))
            }
        }
    }
}
