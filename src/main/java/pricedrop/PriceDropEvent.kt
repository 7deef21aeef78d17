package pricedrop

/** A reached price drop: its kind and the index of its range in the header's price drops. */
data class PriceDropEvent(val kind: DropKind, val index: Int)
