/*
 * Holds the font selector state, which starts as Loading. selectFont and setError change it only
 * once it is FontsSuccess and are ignored otherwise. appliedToAll is a separate flag.
 */
package app.fonts

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FontsViewModel : ViewModel() {

    val stateFlow = MutableStateFlow<FontSelectorState>(FontSelectorState.Loading)

    val uiState: StateFlow<FontSelectorState> = stateFlow

    /** Whether a font chosen goes to every text of the design. */
    val appliedToAll = MutableStateFlow(false)

    fun setAppliedToAll(isAppliedToAll: Boolean) {
        appliedToAll.value = isAppliedToAll
    }

    /**
     * Rebuilds every palette. Fonts whose name equals the given name get true as the third
     * constructor argument, and all other fonts get false, so selecting "Serif" clears any earlier
     * choice.
     */
    fun selectFont(name: String) {
        val state = stateFlow.value
        if (state is FontsSuccess) {
            stateFlow.value = state.copy(
                fontsPalettes = state.fontsPalettes.map { palette ->
                    FontPaletteContentUiState(palette.index, palette.fonts.map { font -> FontContentUiState(font.name, font.typeface, font.name == name, font.isRecommended, font.displayName) })
                }
            )
        }
    }

    fun setError(isError: Boolean) {
        val state = stateFlow.value
        if (state is FontsSuccess) {
            stateFlow.value = state.copy(
                isError = isError
            )
        }
    }

}
