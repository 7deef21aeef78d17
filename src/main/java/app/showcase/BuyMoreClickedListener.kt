package app.showcase

/** Called when the showcase's "buy more" hint is tapped. */
fun interface BuyMoreClickedListener {
    fun onBuyMoreClicked()
}
