/*
 * Loaded font selector state: font palettes and an error flag.
 */
package app.fonts

data class FontsSuccess(
    val fontsPalettes: List<FontPaletteContentUiState>,
    val isError: Boolean,
) : FontSelectorState() {

    override fun toString(): String = "Success(fontsPalettes=$fontsPalettes, isError=$isError)"
}
