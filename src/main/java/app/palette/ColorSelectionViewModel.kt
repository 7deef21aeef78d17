/*
 * Loads the text colors once from the capabilities service on the io dispatcher. It splits them
 * into pages of six and publishes Loading, then Success or Failure, through uiState.
 * updateSelection rebuilds those pages from the current Success state, marking the tapped color as
 * selected. When a key already has a remembered color that is no longer in the list, that color is
 * put first. Before loading finishes, and after a failure, updateSelection changes nothing.
 */
package app.palette

import androidx.lifecycle.ViewModel
import app.designer2.DesignerCapabilitiesService
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ColorSelectionViewModel(
    private val index: Int,
    private val designerCapabilitiesService: DesignerCapabilitiesService,
    private val uiDispatcher: CoroutineDispatcher,
    ioDispatcher: CoroutineDispatcher,
) : ViewModel() {
    private val mutableState: MutableStateFlow<DesignTextColorUiState> = MutableStateFlow(DesignTextColorUiState.Loading)
    val uiState: StateFlow<DesignTextColorUiState> = mutableState.asStateFlow()
    /**
     * Maps each non-null key to its first selected color; a null key is never stored, so it always
     * looks up null.
     */
    private val colorIndexByKey = linkedMapOf<String?, Int>()

    init {
        // The coroutine lives in viewModelScope; if the ViewModel is cleared before the result is
        // posted, the state stays Loading.
        viewModelScope.launch(ioDispatcher) {
            val newState = try {
                // For example, 14 colors become pages 0, 1 and 2 holding 6, 6 and 2 unselected
                // colors.
                val palettes = designerCapabilitiesService.getTextColors()
                    .map { textColor -> TextColorState(textColor, false) }
                    .chunked(6)
                    .mapIndexed { pageIndex, list -> DesignTextColorPaletteState(pageIndex, list) }
                DesignTextColorUiState.Success(palettes)
            } catch (e: Exception) {
                Failure(e)
            }
            // The result is posted on the ui dispatcher, while the fetch itself ran on the io
            // dispatcher.
            withContext(uiDispatcher) {
                mutableState.value = newState
            }
        }
    }

    fun updateSelection(selectedIndex: Int, key: String?) {
        // The first color chosen for a key is remembered for that key
        if (key != null && !colorIndexByKey.keys.contains(key)) {
            colorIndexByKey[key] = selectedIndex
        }
        val keyIndex = colorIndexByKey[key]

        if (uiState.value is DesignTextColorUiState.Success) {
            // All pages are flattened back into one list of color ints in page order, so pages are
            // re-chunked from scratch below.
            val textColors = (uiState.value as DesignTextColorUiState.Success).palettes.flatMap { it.colors }.map { color -> color.textColor }.toMutableList()
            val previousIndexes = if (keyIndex != null) {
                // If the key's remembered color is still in the list, the list is used unchanged.
                val containsPreviousValue = textColors.isNotEmpty() && textColors.contains(keyIndex)

                if (containsPreviousValue) { // have we clicked on a previous text color ?
                    null
                } else {
                    // Otherwise the remembered colors of every key are dropped, and the key's
                    // color is put at the front. Duplicates are then removed, and a stable sort
                    // keeps that color first with the rest in their order.
                    textColors.removeAll(colorIndexByKey.values) // remove previous colors
                    textColors.add(0, keyIndex)
                    textColors.distinct().sortedWith(compareByDescending<Int> { it == keyIndex }).toMutableList()
                }
            } else {
                null
            }

            // Every entry equal to selectedIndex is marked. For example, with list [A, B, C] and
            // selectedIndex B, only B gets isSelected true.
            val palettes = (previousIndexes ?: textColors)
                .map { textColor -> TextColorState(textColor, textColor == selectedIndex) }
                .chunked(6)
                .mapIndexed { pageIndex, list ->
                    DesignTextColorPaletteState(pageIndex, list)
                }

            mutableState.value = (uiState.value as DesignTextColorUiState.Success).copy(palettes = palettes)
        }
    }
}
