/*
 * Pairs a width and a height; DEFAULT sets both to DimensionDefaults.
 */
package geometry

data class Size(
    val width: Dimension,
    val height: Dimension,
) {
    companion object {
        val DEFAULT = Size(
            width = DimensionDefaults,
            height = DimensionDefaults,
        )
    }
}
