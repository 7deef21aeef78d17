package app.items

/** A list row whose button runs one action (the cart footer's add-products button). */
interface ActionItem {
    fun action()
}
