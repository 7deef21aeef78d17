package app.designer

/**
 * What a product format prints: photo prints, or cards, whose format item also gives the card's
 * size.
 */
enum class FormatKind {
    Print,
    Card,
}
