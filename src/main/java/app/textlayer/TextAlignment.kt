package app.textlayer

/**
 * Alignment of a text layer; stored by constant name.
 */
enum class TextAlignment {
    LEFT,
    CENTER,
    RIGHT,
}
