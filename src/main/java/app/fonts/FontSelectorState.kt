package app.fonts

/**
 * State of the font selector: loading, the loaded palettes (FontsSuccess) or a failure (LoadFailure).
 */
sealed class FontSelectorState {
    object Loading : FontSelectorState()
}
