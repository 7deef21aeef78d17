package app.palette

/**
 * State of the text color selection: loading, the loaded pages (Success) or a failure (Failure).
 */
sealed class DesignTextColorUiState {
    object Loading : DesignTextColorUiState()

    data class Success(val palettes: List<DesignTextColorPaletteState>) : DesignTextColorUiState()
}
