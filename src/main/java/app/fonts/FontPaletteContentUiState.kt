/*
 * Pairs a page index with the fonts shown on that page. Equality compares the index and then the
 * list element by element through FontContentUiState.equals. The hash is index*31 plus the list
 * hash.
 */
package app.fonts

class FontPaletteContentUiState(
    val index: Int,
    val fonts: List<FontContentUiState>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FontPaletteContentUiState) {
            return false
        }
        if (this.index != other.index) {
            return false
        }
        if (this.fonts != other.fonts) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = this.index * 31 + this.fonts.hashCode()

    override fun toString(): String =
        "FontPaletteContentUiState(index=" + this.index + ", fonts=" + this.fonts + ')'
}
