package app.textlayer

/**
 * Horizontal alignment of a text layer; stored in the cart database by constant name.
 */
enum class TextAlignment {
    LEFT,
    CENTER,
    RIGHT,
}
