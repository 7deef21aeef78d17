package pricedrop

/**
 * Where the cart's print count stands against the quantity price drops (declaration order as in
 * app.ui.util's findDropType and the header's stage switch: progress before the first drop, the
 * first drop, a drop in between, the last drop).
 */
enum class DropKind {
    UpdateProgress,
    FirstDrop,
    IntermediateDrop,
    LastDrop
}
