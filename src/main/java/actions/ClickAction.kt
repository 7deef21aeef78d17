package actions

/** An entry of a popup menu: what its tap does. */
fun interface ClickAction {
    fun onAction()
}
