package app.catalog.domain

/**
 * Alignment of a design page's text layer, read from the catalog by [value].
 */
enum class LayerAlignment(val value: String) {
    LEFT("left"),
    CENTER("center"),
    RIGHT("right"),
}
